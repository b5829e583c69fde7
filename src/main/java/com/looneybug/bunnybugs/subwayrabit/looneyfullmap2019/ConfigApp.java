package com.looneybug.bunnybugs.subwayrabit.looneyfullmap2019;

public class ConfigApp {

    /**
     * Told by Constant.initFistAd once the ad network is ready, or that it could not start.
     */
    public interface OnListenerInitData {
        void onError();

        void onComplete();
    }
}
