/*
 * Shows a sale offer built in code. One of three designs is picked at random, its background and
 * button images are loaded from assets, and tapping the button calls buyPaymentRanDom from
 * BaseActivity. The back key either closes the screen or ends the process, depending on the launch
 * type and on checkPayIAP results.
 */
package com.sylavio;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.looneybug.bunnybugs.subwayrabit.looneyfullmap2019.BaseActivity;

import java.io.InputStream;
import java.util.Random;

public class SaleActivity extends BaseActivity{
	
	
	/**
	 * arrayBG and arrayBtn are paired by index and must both hold exactly three entries to match
	 * randomIndex().
	 */
	String[] arrayBG = {"sale/bgsale.png", "sale/bg_sale_2.png", "sale/bg_sale_3.png"};
	String[] arrayBtn = {"sale/button_7_day.png", "sale/btn_TryIt_2.png", "sale/btn_TryIt_3.png"};

	int bgIndex;
	/**
	 * Read from the "type" intent extra and 0 when that extra is absent; only 201 changes back-key
	 * behaviour.
	 */
	int launchType;

	FrameLayout screenMain;
	RelativeLayout mRelativeLayout;
	LinearLayout btnTryIt;

	
	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// One index serves both arrays, so the background and the button always come from the same
		// design.
		bgIndex = randomIndex();
		initView(this, getBackground(arrayBG[bgIndex]), getButton(arrayBtn[bgIndex]));
		
		launchType = getIntent().getIntExtra("type", 0);
		
	}
	
	/**
	 * Converts dp to whole pixels for the current screen; for example, size(40) at density 2.0
	 * gives 80.
	 */
	private int size(int dp){
		Resources r = getResources();
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
	}
	
	/**
	 * Returns null if the asset cannot be opened or decoded, because every exception is swallowed.
	 */
	private Drawable getBackground(String pathBG){
		InputStream ims;
		Drawable bg = null;
		try {
			ims = getAssets().open(pathBG);
			bg = Drawable.createFromStream(ims, null);
		} catch (Exception e) {
		}
		return bg;
	}
	
	private Drawable getButton(String pathBtn){
		InputStream ims;
		Drawable btn = null;
		try {
			ims = getAssets().open(pathBtn);
			btn = Drawable.createFromStream(ims, null);
		} catch (Exception e) {
		}
		return btn;
	}

	
	/**
	 * Yields 0, 1 or 2, the valid indices of the three-entry design arrays.
	 */
	private int randomIndex(){
		return new Random().nextInt(3);
	}
	
	/**
	 * Any exception here is swallowed, so a failure can leave the activity without a content view.
	 */
	private void initView(Context context, Drawable bg, Drawable btn) {
		try {
			screenMain = new FrameLayout(context);
			FrameLayout.LayoutParams paramsRoot = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			screenMain.setBackgroundDrawable(bg);
			screenMain.setLayoutParams(paramsRoot);
			
			mRelativeLayout = new RelativeLayout(context);
        	FrameLayout.LayoutParams paramsmRelativeLayout	= new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        	mRelativeLayout.setLayoutParams(paramsmRelativeLayout);
			screenMain.addView(mRelativeLayout);

			// Add Try It button
			btnTryIt = new LinearLayout(context);
			// The button spans the full width less 25dp on each side, is 40dp tall and sits 90dp
			// above the bottom edge.
			RelativeLayout.LayoutParams paramsbtnTryIt = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, size(40));
			paramsbtnTryIt.setMargins(size(25), 0, size(25), size(90));
			paramsbtnTryIt.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			btnTryIt.setLayoutParams(paramsbtnTryIt);
			btnTryIt.setBackgroundDrawable(btn);
			btnTryIt.setOrientation(LinearLayout.VERTICAL);
			btnTryIt.setFocusable(true);
			btnTryIt.setClickable(true);
			btnTryIt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Pay7day();
				}
			});
			mRelativeLayout.addView(btnTryIt);

			setContentView(screenMain);
		} catch (Exception e) {
		}
	}

	private void Pay7day() {
		buyPaymentRanDom();
	}

	@Override
	public void onBackPressed() {
		// For launch type 201 the process exits unless any of the five products is reported paid;
		// every other type just closes this screen.
		if(launchType == 201){
			if (checkPayIAP(ConfigBill.PRODUCT_ID_IAP) || checkPayIAP(ConfigBill.PRODUCT_ID_IAP_2) || checkPayIAP(ConfigBill.PRODUCT_ID_IAP_3) || checkPayIAP(ConfigBill.PRODUCT_ID_IAP_4) || checkPayIAP(ConfigBill.PRODUCT_ID_IAP_5)) {
				finish();
			}
			else{
				System.exit(0);
			}
		}
		else{
			finish();
		}
	
	}
	
	
}
