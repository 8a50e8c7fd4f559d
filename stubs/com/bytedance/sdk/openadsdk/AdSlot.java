// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), an ad service that is not rebuilt here.
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    String codeId;
    float expressWidth;
    float expressHeight;
    int imageWidth;
    int imageHeight;
    String rewardName;
    int rewardAmount;

    public static class Builder {
        private final AdSlot mAdSlot = new AdSlot();

        public Builder setCodeId(String codeId) {
            mAdSlot.codeId = codeId;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            mAdSlot.expressWidth = width;
            mAdSlot.expressHeight = height;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            mAdSlot.imageWidth = width;
            mAdSlot.imageHeight = height;
            return this;
        }

        public Builder setRewardName(String rewardName) {
            mAdSlot.rewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            mAdSlot.rewardAmount = rewardAmount;
            return this;
        }

        // One ad a request, for anyone, with no deep links, in any orientation.
        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        /**
         * The extra string is dropped here, while the public Pangle builder keeps it on the slot
         * and sends it with the request.
         */
        public Builder setMediaExtra(String extra) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlot build() {
            return mAdSlot;
        }
    }
}
