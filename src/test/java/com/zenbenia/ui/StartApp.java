/*
 * Launches the app as a launcher would: it asks the package manager for the launch intent, loads
 * the named class, and drives it through create, start and resume. It then prints whether the
 * activity is resumed or already finishing.
 */
package com.zenbenia.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.android.vending.StoreService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric, the way a launcher does:
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // Binds the store app to StoreService, as in MyEpisodeActivityTest, so the billing library
        // can connect during launch.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", StoreService.class.getName()), new StoreService());
        // Gives null when the manifest names no launcher activity, and the next line then fails.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Started " + activity.getClass().getName() + " in " + app.getPackageName()
                + (activity.isFinishing() ? ", finishing" : ", resumed"));
    }
}
