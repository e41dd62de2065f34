package com.cmcm.cmgame;

/**
 * Stand-in for the CMGame (Cheetah game box) SDK's {@code IGamePlayTimeCallback}: told how long a
 * game was played.
 */
public interface IGamePlayTimeCallback {
    void gamePlayTimeCallback(String gameId, int playTimeInSeconds);
}
