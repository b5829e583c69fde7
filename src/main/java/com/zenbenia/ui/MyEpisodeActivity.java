/*
 * Hosts the game's episode screen and receives its callbacks as the SDK target and as the offer
 * dialog's listener. onCreate builds the billing processor and starts ad setup; the ad helper
 * exists only after that setup reports completion, so ad requests before then do nothing. The
 * activity registers itself with SDK on resume and hands it null on pause. Pause, exit,
 * interstitial and plain video callbacks show an ad, while onShowVideo(int) goes to showPayment,
 * which skips offers for owners of listed products and otherwise opens SaleActivity or the dialog.
 * The dialog's close shows an ad unless a listed product is owned, and its buy starts a purchase.
 */
package com.zenbenia.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.sylavio.ConfigBill;
import com.sylavio.SaleActivity;
import com.dordevex.PleaseContinueDialog;
import com.looney.engine.AbsSDK;
import com.looney.engine.SDK;
import com.looneybug.bunnybugs.subwayrabit.looneyfullmap2019.ConfigApp;
import com.looneybug.bunnybugs.subwayrabit.looneyfullmap2019.Constant;
import com.looneybug.bunnybugs.subwayrabit.looneyfullmap2019.VAdShow;
import com.zynga.looney.map.LooneyEpisodeActivity;

import java.util.Random;

public class MyEpisodeActivity extends LooneyEpisodeActivity implements AbsSDK, PleaseContinueDialog.Listener {
    /**
     * Created in initBilling; checkPayIAP, buy and buyPaymentRanDom dereference it and fail if it
     * is still null.
     */
    private BillingProcessor bp;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Exceptions thrown by the base class handling are printed and not rethrown.
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // Runs only if super.onCreate returns normally; otherwise the catch skips it and bp
            // stays null.
            initBilling();
            Constant.initFistAd(this, new ConfigApp.OnListenerInitData() {
                @Override
                public void onError() {

                }

                @Override
                public void onComplete() {
                    // Only the completion callback assigns vadShow; onError leaves it null, so
                    // later ad calls do nothing.
                    vadShow = new VAdShow(MyEpisodeActivity.this);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initBilling() {
        // billingHandler is a field initializer, so it is already set when onCreate calls this.
        bp = new BillingProcessor(this, "YOUR_GOOGLE_PLAY_LICENSE_KEY", ConfigBill.MERCHANT_ID, billingHandler);
    }


    private void showToastMsg(final String msg) {
        // Posting to the UI thread lets callers on any thread show the toast.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MyEpisodeActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public boolean checkPayIAP(String idproduct) {
        return bp.isPurchased(idproduct);
    }

    /**
     * Only billing errors produce feedback; a completed purchase is seen only through later
     * checkPayIAP calls.
     */
    private BillingProcessor.IBillingHandler billingHandler = new BillingProcessor.IBillingHandler() {

        @Override
        public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {

        }

        @Override
        public void onPurchaseHistoryRestored() {

        }

        @Override
        public void onBillingError(int errorCode, @Nullable Throwable error) {
            showToastMsg("Buy Error");
        }

        @Override
        public void onBillingInitialized() {

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause: SDK gets this activity while it is resumed and null otherwise.
        SDK.init(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDK.init(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    VAdShow vadShow;
    private void showVideoAd() {
        // the ad helper exists only once ad initialization has completed
        if (vadShow != null) {
            vadShow.showAd();
        }
    }

    @Override
    public void onExit() {
        // The quit prompt is shown and an ad requested right away, without waiting for the answer;
        // Yes ends the process with System.exit(0).
        new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle("Quit Game?").setMessage(
                "Are you sure you want to quit this game?").setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        System.exit(0);

                    }

                }).setNegativeButton("No", null).show();
        showVideoAd();
    }

    @Override
    public void onRate() {

    }

    @Override
    public void onShare() {

    }

    @Override
    public void onGameOver() {

    }

    @Override
    public void onGamePause() {

        showVideoAd();
    }

    @Override
    public void onGameResume() {

    }

    @Override
    public void onGameNextLevel() {

    }

    @Override
    public void onShowInteristitial() {
        showVideoAd();
    }

    @Override
    public void onShowBanner(int position) {

    }

    @Override
    public void onShowBanner() {

    }

    @Override
    public void onHideBanner() {

    }

    @Override
    public void onShowMore() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            // Tries the store app first; if no activity handles the market URI, it falls back to
            // the web page.
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }

    }

    @Override
    public void onShowAd(final String type) {

    }

    @Override
    public void onGameMenuHome() {

    }

    @Override
    public void onBuy(String product) {

    }

    @Override
    public void onBuy(int product) {

    }

    @Override
    public void onShowVideo(int product) {
        showPayment(product);
    }

    private void showPayment(int type) {
        // Owning any of these four products suppresses all offers; close() checks these and one
        // more.
        if (checkPayIAP("iap.subwaylooney.19.99")
                || checkPayIAP("iap.subwaylooney.9.99")
                || checkPayIAP("iap.subwaylooney.6.99")
                || checkPayIAP("iap.subwaylooney.5.99")) {
            return;
        }

        // Type 201 always opens SaleActivity; other types pick it or the dialog with equal chance.
        if (type == 201) {
            Intent intent = new Intent(this, SaleActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("type", type);
            startActivity(intent);
        } else {
            if (new Random().nextBoolean()) {
                Intent intent = new Intent(this, SaleActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("type", type);
                startActivity(intent);
            } else {
                // show dialog
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showDialog();
                    }
                }, 1000);
            }
        }
    }

    private void showDialog() {
        // A new dialog is built on each call and replaces the previous reference.
        dialogContinue = new PleaseContinueDialog(this);
        dialogContinue.setListener(this);
        // A transparent window background lets the strip above the card's white panel show the
        // screen behind.
        dialogContinue.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogContinue.show();
    }

    @Override
    public void onShowVideo(String product) {

    }

    @Override
    public void onShowVideo() {
        showVideoAd();
    }

    PleaseContinueDialog dialogContinue;

    @Override
    public void close() {
        // The empty branch means owners of any of these five products get no ad on close.
        if (checkPayIAP("iap.subwaylooney.19.99")
                || checkPayIAP("iap.subwaylooney.9.99")
                || checkPayIAP("iap.subwaylooney.6.99")
                || checkPayIAP("iap.subwaylooney.5.99")
                || checkPayIAP("iap.subwaylooney.4.99")) {
        } else {
            showVideoAd();
        }
    }

    @Override
    public void buy() {
        // Always requests this single product, regardless of which offer led to the dialog.
        bp.purchase(this, "iap.subwaylooney.9.99");
    }

    public void buyPaymentRanDom() {
        // nextInt(4) yields 0 to 3; 1, 2 and 3 map to their own cases and 0 falls to default, so
        // each of the four products has a one in four chance.
        int pick = new Random().nextInt(4);
        switch (pick) {
            case 1:
                bp.purchase(this, "iap.subwaylooney.9.99");
                break;
            case 2:
                bp.purchase(this, "iap.subwaylooney.6.99");
                break;
            case 3:
                bp.purchase(this, "iap.subwaylooney.5.99");
                break;
            default:
                bp.purchase(this, "iap.subwaylooney.4.99");
                break;
        }
    }
}
