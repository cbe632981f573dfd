/*
 * Stand-in for the ad SDK, which is not served here: a rewarded video ad. Its implementation is com.zalvaza.sdk.g0.RewardedVideoAdImpl.
 */
package com.zalvaza.ad;

public interface ZURewardedVideoAd {
    /**
     * Loads the next ad; a null listener keeps the previous one.
     */
    void load(ZURewardedVideoAdLoadListener listener);

    void show(ZURewardedVideoAdListener listener);

    interface ZURewardedVideoAdLoadListener {
        void onRewardedVideoAdLoadError(int errCode, String errMsg);

        void onRewardedVideoAdLoadSuccess();
    }

    interface ZURewardedVideoAdListener {
        void onRewardedVideoAdShow();

        void onRewardedVideoAdShowError(int errCode, String errMsg);

        void onRewardedVideoAdClick();

        void onRewardedVideoAdClose(boolean verify);
    }
}
