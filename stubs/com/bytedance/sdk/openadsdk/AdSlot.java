package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ByteDance/TT (Pangle) ad SDK's {@code AdSlot}: the request parameters of an ad.
 * Only the builder setters the app calls.
 */
public class AdSlot {
    String codeId;
    String rewardName;
    int rewardAmount;
    String userId;
    String mediaExtra;
    int orientation;
    int adCount = 1;
    boolean supportDeepLink;
    int width;
    int height;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            slot.supportDeepLink = support;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.width = width;
            slot.height = height;
            return this;
        }

        public Builder setAdCount(int count) {
            slot.adCount = count;
            return this;
        }

        public Builder setRewardName(String name) {
            slot.rewardName = name;
            return this;
        }

        public Builder setRewardAmount(int amount) {
            slot.rewardAmount = amount;
            return this;
        }

        public Builder setUserID(String userId) {
            slot.userId = userId;
            return this;
        }

        public Builder setMediaExtra(String extra) {
            slot.mediaExtra = extra;
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
