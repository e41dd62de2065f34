package com.sigmob.windad.rewardedVideo;

/**
 * Stand-in for the Sigmob WindAd SDK's {@code WindRewardInfo}: whether the video was watched to the
 * end.
 */
public class WindRewardInfo {
    private final boolean complete;

    public WindRewardInfo(boolean complete) {
        this.complete = complete;
    }

    public boolean isComplete() {
        return complete;
    }
}
