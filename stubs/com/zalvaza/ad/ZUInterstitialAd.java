/*
 * Stand-in for the ad SDK, which is not served here: an interstitial ad. Its implementation is com.zalvaza.sdk.g0.InterstitialAdImpl.
 */
package com.zalvaza.ad;

public interface ZUInterstitialAd {
    /**
     * Loads the next ad; a null listener keeps the previous one.
     */
    void load(ZUInterstitialAdLoadListener listener);

    void show(ZUInterstitialAdListener listener);

    interface ZUInterstitialAdLoadListener {
        void onInterstitialAdLoadError(int errCode, String errMsg);

        void onInterstitialAdLoadSuccess();
    }

    interface ZUInterstitialAdListener {
        void onInterstitialAdShow();

        void onInterstitialAdShowError(int errCode, String errMsg);

        void onInterstitialAdClose();
    }
}
