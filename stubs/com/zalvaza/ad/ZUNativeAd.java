/*
 * Stand-in for the ad SDK, which is not served here: a native (feed) ad. Its implementation is com.zalvaza.sdk.g0.NativeAdImpl.
 */
package com.zalvaza.ad;

public interface ZUNativeAd {
    /**
     * Loads the next ad; a null listener keeps the previous one.
     */
    void load(ZUNativeAdLoadListener listener);

    void show(ZUNativeAdListener listener);

    interface ZUNativeAdLoadListener {
        void onNativeAdLoadError(int errCode, String errMsg);

        void onNativeAdLoadSuccess();
    }

    interface ZUNativeAdListener {
        void onNativeAdShow();

        void onNativeAdShowError(int errCode, String errMsg);
    }
}
