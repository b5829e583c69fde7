package com.looneybug.bunnybugs.subwayrabit.looneyfullmap2019;

import android.app.Activity;

/**
 * Stand-in for the ad network's start-up: the network here is ready at once.
 */
public class Constant {
    public static void initFistAd(Activity activity, ConfigApp.OnListenerInitData listener) {
        listener.onComplete();
    }
}
