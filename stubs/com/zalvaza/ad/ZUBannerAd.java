/*
 * Stand-in for the ad SDK, which is not served here: a banner ad. Its implementation is com.zalvaza.sdk.g0.BannerAdImpl.
 */
package com.zalvaza.ad;

public interface ZUBannerAd {
    /**
     * Loads the next ad; a null listener keeps the previous one.
     */
    void load(ZUBannerAdLoadListener listener);

    void show(ZUBannerAdListener listener);

    interface ZUBannerAdLoadListener {
        void onBannerAdLoadError(int errCode, String errMsg);

        void onBannerAdLoadSuccess();
    }

    interface ZUBannerAdListener {
        void onBannerAdShow();

        void onBannerAdShowError(int errCode, String errMsg);
    }
}
