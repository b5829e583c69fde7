/*
 * Lays out an offer dialog entirely in code: a 300 by 471 dp card with a white panel starting 65
 * dp down, so the 158 dp logo at the top overlaps its upper edge, then a bold title, a note, an
 * image button and a faint "No thanks" link. The button calls onClickTryFree and the link calls
 * onClickClose, which pass the tap to the registered Listener as buy or close. Both skip a null
 * listener, so setListener must be called before the user taps. Images come from the app's assets,
 * and any exception while building drops out before setContentView, leaving the dialog with no
 * content.
 */
package com.dordevex;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;

public class PleaseContinueDialog extends Dialog {
    /**
     * Null until setListener is called; both click handlers check it before use.
     */
    Listener listener;
    /**
     * Read by size(), so it must be assigned before any layout work.
     */
    Context context;
    public PleaseContinueDialog(Context context) {
        super(context, android.R.style.Theme_Dialog);
        this.context = context;
        // Runs after the context field is set; size() dereferences that field and would fail if
        // the order were swapped.
        initViewDialog(context);
    }
    public void setListener (Listener listener) {
        this.listener = listener;
    }
    /**
     * Dismisses first, so the listener's close runs with the dialog already gone.
     */
    public void onClickClose () {
        dismiss();
        if (listener != null) {listener.close();}
    }

    /**
     * Does not dismiss: the dialog stays open while the listener handles the purchase.
     */
    public void onClickTryFree () {
        if (listener != null) {listener.buy();}
    }

    TextView txtnothanks;
    Button btnTry;
    RelativeLayout relativeLayoutRoot;
    private void initViewDialog(Context context) {
        try {
            relativeLayoutRoot = new RelativeLayout(context);
            // Every size in the layout goes through size(), so 300 and 471 are dp and become
            // pixels for the current screen.
            ViewGroup.LayoutParams paramsrelativeLayoutRoot = new ViewGroup.LayoutParams(size(300), size(471));
            relativeLayoutRoot.setLayoutParams(paramsrelativeLayoutRoot);
            {
                ImageView imageviewBG = new ImageView(context);
                RelativeLayout.LayoutParams paramsimageviewBG = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The 65 dp top margin leaves a strip above the white panel; the logo, aligned to
                // the parent top, fills it and overlaps the panel.
                paramsimageviewBG.setMargins(0, size(65), 0, 0);
                imageviewBG.setBackgroundColor(Color.parseColor("#ffffffff"));
                imageviewBG.setLayoutParams(paramsimageviewBG);
                relativeLayoutRoot.addView(imageviewBG);
            }
            {
                ImageView imageviewlogo = new ImageView(context);
                RelativeLayout.LayoutParams paramsimageviewlogo = new RelativeLayout.LayoutParams(size(158), size(158));
                paramsimageviewlogo.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                paramsimageviewlogo.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                imageviewlogo.setLayoutParams(paramsimageviewlogo);
                // A missing asset throws here; the catch below then skips every later view and
                // setContentView.
                InputStream ims = context.getAssets().open("dialog/free.png");
                Drawable d = Drawable.createFromStream(ims, null);
                imageviewlogo.setBackgroundDrawable(d);
                relativeLayoutRoot.addView(imageviewlogo);
            }
            {
                btnTry = new Button(context);
                RelativeLayout.LayoutParams paramsbtnTry = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size(54));
                paramsbtnTry.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                paramsbtnTry.setMargins(size(30), 0, size(30), size(75));
                btnTry.setLayoutParams(paramsbtnTry);
                // Id 1 is the anchor for the note's ABOVE rule; changing it requires changing that
                // rule too.
                btnTry.setId(1);
                InputStream ims = context.getAssets().open("dialog/btnTryIt.png");
                Drawable d = Drawable.createFromStream(ims, null);
                btnTry.setBackgroundDrawable(d);
                btnTry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickTryFree();
                    }
                });
                relativeLayoutRoot.addView(btnTry);
            }
            {
                TextView txtQ = new TextView(context);
                RelativeLayout.LayoutParams paramstxtQ = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                // Places the note directly above the button; the 15 dp bottom margin is the gap
                // between them.
                paramstxtQ.addRule(RelativeLayout.ABOVE, 1);
                paramstxtQ.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                paramstxtQ.setMargins(size(20), 0, size(20), size(15));
                txtQ.setLayoutParams(paramstxtQ);
                txtQ.setGravity(Gravity.CENTER);
                txtQ.setText("During this period, no money will be charged. Cancel anytime you want.");
                txtQ.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
                txtQ.setTextColor(Color.parseColor("#ff313239"));
                // Id 2 anchors the title's ABOVE rule.
                txtQ.setId(2);
                relativeLayoutRoot.addView(txtQ);
            }
            {
                TextView txtSpecial = new TextView(context);
                RelativeLayout.LayoutParams paramstxtSpecial = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                paramstxtSpecial.addRule(RelativeLayout.ABOVE, 2);
                paramstxtSpecial.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                // With both ALIGN_PARENT_TOP and ABOVE, the title spans from the top margin down
                // to the note, and gravity centers its text in that span.
                paramstxtSpecial.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                // The 173 dp top margin is the 158 dp logo plus 15 dp, so the title starts below
                // the logo.
                paramstxtSpecial.setMargins(size(20), size(173), size(20), size(15));
                txtSpecial.setLayoutParams(paramstxtSpecial);
                txtSpecial.setGravity(Gravity.CENTER);
                txtSpecial.setText("Special Offer \nJust for You");
                txtSpecial.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28.0f);
                txtSpecial.setTextColor(Color.parseColor("#ff313239"));
                // Keeps the current typeface family and only adds bold.
                txtSpecial.setTypeface(txtSpecial.getTypeface(), Typeface.BOLD);
                relativeLayoutRoot.addView(txtSpecial);
            }
            {
                txtnothanks = new TextView(context);
                RelativeLayout.LayoutParams paramstxtnothanks = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, size(24));
                paramstxtnothanks.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                paramstxtnothanks.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                // With a 24 dp height and 36 dp bottom margin the link spans 36 to 60 dp above the
                // bottom, inside the 75 dp gap under the button, leaving 15 dp between them.
                paramstxtnothanks.setMargins(0, 0, 0, size(36));
                txtnothanks.setLayoutParams(paramstxtnothanks);
                // Alpha 0.4 renders the link faint compared with the button.
                txtnothanks.setAlpha(0.4f);
                txtnothanks.setGravity(Gravity.CENTER);
                txtnothanks.setText("No thanks");
                txtnothanks.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
                txtnothanks.setTextColor(Color.parseColor("#ff313239"));
                txtnothanks.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickClose();
                    }
                });
                relativeLayoutRoot.addView(txtnothanks);
            }
            // Reached only when every view above was built without an exception.
            setContentView(relativeLayoutRoot);
        } catch (Exception ex) {
        }
    }
    /**
     * Callbacks for the two choices: close comes after dismissal, buy with the dialog still shown.
     */
    public interface Listener {
        void close ();
        void buy ();
    }
    /**
     * Converts dp to whole pixels by display density, rounding to nearest; at density 2.0,
     * size(54) gives 108.
     */
    private int size(int value_in_dp) {
        Resources r = context.getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value_in_dp, r.getDisplayMetrics()));
    }
}
