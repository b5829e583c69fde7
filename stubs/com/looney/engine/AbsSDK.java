package com.looney.engine;

/**
 * Stand-in for the game engine's callback interface: the events that the engine sends to the app.
 */
public interface AbsSDK {
    void onExit();

    void onRate();

    void onShare();

    void onGameOver();

    void onGamePause();

    void onGameResume();

    void onGameNextLevel();

    void onShowInteristitial();

    void onShowBanner(int position);

    void onShowBanner();

    void onHideBanner();

    void onShowMore();

    void onShowAd(String type);

    void onGameMenuHome();

    void onBuy(String product);

    void onBuy(int product);

    void onShowVideo(int product);

    void onShowVideo(String product);

    void onShowVideo();
}
