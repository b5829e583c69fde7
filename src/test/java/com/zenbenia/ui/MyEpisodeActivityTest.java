/*
 * Checks the launcher screen and its sale screen against the engine's events. Each test binds the
 * store to StoreService and builds the activity. It then acts as the engine by calling
 * SDK.getReceiver() and reads Robolectric's record of started activities, dialogs and toasts.
 * Owned products are added to the store before launch. Events whose outcome is random are fired
 * repeatedly until each expected outcome appears.
 */
package com.zenbenia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.StoreService;
import com.dordevex.PleaseContinueDialog;
import com.looney.engine.SDK;
import com.sylavio.SaleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MyEpisodeActivityTest {
    private static final String PACKAGE = "com.looneybug.bunnybugs.subwayrabit.looneyfullmap2019";
    /**
     * The four products a sale-screen click may request, each expected about a quarter of the
     * time.
     */
    private static final List<String> RANDOM_PRODUCTS = List.of("iap.subwaylooney.9.99",
            "iap.subwaylooney.6.99", "iap.subwaylooney.5.99", "iap.subwaylooney.4.99");

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance per test, so each test starts with nothing owned and no buy
     * recorded.
     */
    private final StoreService store = new StoreService();
    private ActivityController<MyEpisodeActivity> controller;

    /** The host's part: the store can be bound, then the launcher activity is created, started, resumed. */
    private MyEpisodeActivity launch(String... owned) {
        for (String productId : owned) {
            store.addPurchase(productId);
        }
        // Lets Robolectric connect a bind to the store app's billing component to this object, so
        // the purchases added above can be read.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", StoreService.class.getName()), store);
        // setup runs create, start and resume, so the activity is in the foreground when this
        // returns.
        controller = Robolectric.buildActivity(MyEpisodeActivity.class).setup();
        MyEpisodeActivity activity = controller.get();
        // Owned products arrive asynchronously, so events are fired only once the first owned
        // product is seen.
        if (owned.length > 0) {
            idleUntil(() -> activity.checkPayIAP(owned[0]));
        }
        return activity;
    }

    /** The billing library loads purchases on a background thread and reports on the main one. */
    private static void idleUntil(BooleanSupplier done) {
        // Up to 200 rounds. Each round advances the main looper 10 ms and sleeps 10 ms of real
        // time for the background thread, about 2 seconds in all before the assert fails.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /** Fires a typed video event until the coin falls on the offer dialog. */
    private static PleaseContinueDialog openOfferDialog(MyEpisodeActivity activity) {
        // An event that starts no activity is taken to have scheduled the dialog; 64 tries allow
        // for the random outcome.
        for (int i = 0; i < 64; i++) {
            SDK.getReceiver().onShowVideo(3);
            // getNextStartedActivity removes the intent it returns, so each pass sees only what
            // its own event started.
            if (shadowOf(activity).getNextStartedActivity() == null) {
                // The dialog appears one second after the event, as the 999 ms and 1 ms steps in
                // the payment-offer test show.
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                return (PleaseContinueDialog) ShadowDialog.getLatestDialog();
            }
        }
        throw new AssertionError("the offer dialog never opened");
    }

    private static View viewWithText(PleaseContinueDialog dialog, String text) {
        // The texts are siblings of view 1, whose click requests a purchase, so its parent's
        // children are searched.
        ViewGroup root = (ViewGroup) dialog.findViewById(1).getParent();
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            // getText gives a CharSequence that may be styled, so contentEquals compares the
            // characters themselves.
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                return child;
            }
        }
        throw new AssertionError("no view reads " + text);
    }

    private SaleActivity openSale(MyEpisodeActivity activity, int type) {
        SDK.getReceiver().onShowVideo(type);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // getIntExtra falls back to 0, so a missing type extra fails this check for any nonzero
        // type.
        assertEquals(SaleActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getIntExtra("type", 0));
        return Robolectric.buildActivity(SaleActivity.class, intent).setup().get();
    }

    @Test
    public void launchSetsUpBillingAndAds() {
        MyEpisodeActivity activity = launch();
        assertEquals(PACKAGE, activity.getPackageName());
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        // Constant reports the ad network ready at once, so vadShow exists when setup returns.
        assertNotNull(activity.vadShow);
    }

    @Test
    public void engineGetsTheActivityBetweenResumeAndPause() {
        MyEpisodeActivity activity = launch();
        assertSame(activity, SDK.getReceiver());
        controller.pause();
        assertNull(SDK.getReceiver());
    }

    @Test
    public void quitAsksAndShowsAnAd() {
        launch();
        SDK.getReceiver().onExit();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Quit Game?", shadowOf(dialog).getTitle().toString());
        assertEquals("Video ad", ShadowToast.getTextOfLatestToast());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void engineEventsShowTheVideoAdOnlyOnceAdsAreReady() {
        MyEpisodeActivity activity = launch();
        SDK.getReceiver().onGamePause();
        SDK.getReceiver().onShowInteristitial();
        SDK.getReceiver().onShowVideo();
        // Pause, interstitial and video each show one "Video ad" toast.
        assertEquals(3, ShadowToast.shownToastCount());

        activity.vadShow = null;
        SDK.getReceiver().onGamePause();
        SDK.getReceiver().onShowInteristitial();
        SDK.getReceiver().onShowVideo();
        // With vadShow cleared, none of the three events may add a toast, so the count stays 3.
        assertEquals(3, ShadowToast.shownToastCount());
    }

    @Test
    public void moreGamesOpensTheStoreOrElseTheWebPage() {
        MyEpisodeActivity activity = launch();
        SDK.getReceiver().onShowMore();
        // Robolectric does not check activities by default, so the market link starts even though
        // nothing resolves it.
        assertEquals(Uri.parse("market://details?id=" + PACKAGE), shadowOf(activity).getNextStartedActivity().getData());

        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=" + PACKAGE);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // From here, starting an intent that no activity resolves throws
        // ActivityNotFoundException. Only the web link resolves, to the browser added above, so it
        // must be the one started.
        shadowOf(app).checkActivities(true);
        SDK.getReceiver().onShowMore();
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void paymentOfferOpensSaleForType201AndSaleOrDialogOtherwise() {
        MyEpisodeActivity activity = launch();
        openSale(activity, 201);

        boolean sale = false;
        boolean dialog = false;
        // Type 5 can open either the sale screen or the dialog, so events are fired until both
        // have appeared, up to 64.
        for (int i = 0; i < 64 && !(sale && dialog); i++) {
            SDK.getReceiver().onShowVideo(5);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                assertEquals(SaleActivity.class.getName(), intent.getComponent().getClassName());
                assertEquals(5, intent.getIntExtra("type", 0));
                sale = true;
            } else {
                // At 999 ms the dialog must still be absent, and 1 ms later it must be showing.
                ShadowLooper.idleMainLooper(999, TimeUnit.MILLISECONDS);
                assertFalse(ShadowDialog.getLatestDialog() instanceof PleaseContinueDialog);
                ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
                PleaseContinueDialog shown = (PleaseContinueDialog) ShadowDialog.getLatestDialog();
                assertTrue(shown.isShowing());
                shown.dismiss();
                // Dismissing and resetting clears the latest dialog, so the check above cannot see
                // an earlier pass's dialog.
                ShadowDialog.reset();
                dialog = true;
            }
        }
        assertTrue(sale && dialog);
    }

    @Test
    public void anOwnedProductStopsTheOffer() {
        MyEpisodeActivity activity = launch("iap.subwaylooney.6.99");
        // With 6.99, one of the four random products, owned, neither event type may start a screen
        // or show a dialog, even after two seconds.
        for (int type : new int[] {201, 5, 5, 5, 5, 5, 5, 5, 5}) {
            SDK.getReceiver().onShowVideo(type);
        }
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void offerDialogBuysOrClosesWithAnAd() {
        MyEpisodeActivity activity = launch();
        PleaseContinueDialog dialog = openOfferDialog(activity);
        assertNotNull(dialog.findViewById(1).getBackground());
        viewWithText(dialog, "Special Offer \nJust for You");

        // The click must request 9.99. StoreService answers every buy request with an error code,
        // so "Buy Error" shows and the dialog stays open.
        dialog.findViewById(1).performClick();
        assertEquals("iap.subwaylooney.9.99", store.getLastBuyProductId());
        assertEquals("Buy Error", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        viewWithText(dialog, "No thanks").performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Video ad", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noThanksShowsNoAdWhenTheFifthProductIsOwned() {
        // The offer still opens with 4.99 owned, but "No thanks" must then show no ad.
        MyEpisodeActivity activity = launch("iap.subwaylooney.4.99");
        PleaseContinueDialog dialog = openOfferDialog(activity);
        viewWithText(dialog, "No thanks").performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void saleScreenShowsItsArtAndBuysOneOfFourProducts() {
        SaleActivity sale = openSale(launch(), 201);
        View screen = sale.findViewById(android.R.id.content);
        // The content frame holds a root with background art; the first child of its first child
        // group is the buy button.
        ViewGroup root = (ViewGroup) ((ViewGroup) screen).getChildAt(0);
        assertNotNull(root.getBackground());
        View button = ((ViewGroup) root.getChildAt(0)).getChildAt(0);
        assertNotNull(button.getBackground());

        Set<String> bought = new HashSet<>();
        // The chance that one product is still missing after 100 uniform picks is about 4 ×
        // (3/4)^100, near 1.3e-12.
        for (int i = 0; i < 100 && bought.size() < RANDOM_PRODUCTS.size(); i++) {
            button.performClick();
            assertTrue(RANDOM_PRODUCTS.contains(store.getLastBuyProductId()));
            bought.add(store.getLastBuyProductId());
        }
        assertEquals(RANDOM_PRODUCTS.size(), bought.size());
    }

    @Test
    public void saleBackClosesWhenPaidOrForOtherTypes() {
        // 19.99 is not one of the four random products; owning it must let the type-201 sale
        // screen close on back.
        MyEpisodeActivity activity = launch("iap.subwaylooney.19.99");
        SaleActivity sale201 = Robolectric.buildActivity(SaleActivity.class,
                new Intent(activity, SaleActivity.class).putExtra("type", 201)).setup().get();
        // The sale screen loads purchases separately, so the test waits on its own checkPayIAP
        // before pressing back.
        idleUntil(() -> sale201.checkPayIAP("iap.subwaylooney.19.99"));
        sale201.onBackPressed();
        assertTrue(sale201.isFinishing());

        SaleActivity other = Robolectric.buildActivity(SaleActivity.class,
                new Intent(activity, SaleActivity.class).putExtra("type", 5)).setup().get();
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }
}
