package com.cmcm.cmgame;

/**
 * Stand-in for the CMGame SDK's {@code CmGameSdk}: holds the app's callbacks, which the
 * {@link GameView} calls. The SDK's game account lives on its servers; the stand-in has none.
 */
public class CmGameSdk {
    static IGamePlayTimeCallback playTimeCallback;
    static IAppCallback appCallback;

    public static void initCmGameAccount() {
    }

    public static void setGamePlayTimeCallback(IGamePlayTimeCallback callback) {
        playTimeCallback = callback;
    }

    public static void removeGamePlayTimeCallback() {
        playTimeCallback = null;
    }

    public static void setGameClickCallback(IAppCallback callback) {
        appCallback = callback;
    }

    public static void removeGameClickCallback() {
        appCallback = null;
    }
}
