package com.cmcm.cmgame;

/**
 * Stand-in for the CMGame SDK's {@code IAppCallback}: told which game was opened.
 */
public interface IAppCallback {
    void gameClickCallback(String gameName, String gameId);
}
