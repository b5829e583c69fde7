package com.looney.engine;

/**
 * Stand-in for the game engine's bridge: it keeps the receiver that the engine's events go to.
 * Whoever plays the engine (the start example, the tests) fires events through getReceiver().
 */
public class SDK {
    private static AbsSDK receiver;

    public static void init(AbsSDK sdk) {
        receiver = sdk;
    }

    public static AbsSDK getReceiver() {
        return receiver;
    }
}
