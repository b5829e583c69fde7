package com.looneybug.bunnybugs.subwayrabit.looneyfullmap2019;

import android.app.Activity;
import android.widget.Toast;

/**
 * Stand-in for the ad network's video ad: a toast reading "Video ad" takes the ad's place.
 */
public class VAdShow {
    private final Activity activity;

    public VAdShow(Activity activity) {
        this.activity = activity;
    }

    public void showAd() {
        Toast.makeText(activity, "Video ad", Toast.LENGTH_SHORT).show();
    }
}
