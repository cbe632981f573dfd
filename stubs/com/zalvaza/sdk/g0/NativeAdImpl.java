/*
 * Stand-in for the ad SDK, which is not served here: a native (feed) ad.
 */
package com.zalvaza.sdk.g0;

import android.app.Activity;

import com.zalvaza.ad.ZUNativeAd;

public class NativeAdImpl extends AdImpl<ZUNativeAd.ZUNativeAdLoadListener, ZUNativeAd.ZUNativeAdListener> implements ZUNativeAd {
    public NativeAdImpl(Activity activity, String adUnitId) {
        super(activity, adUnitId, "信息流广告");
    }

    @Override
    void reportLoadSuccess() {
        loadListener.onNativeAdLoadSuccess();
    }

    @Override
    void reportLoadError(int code, String msg) {
        loadListener.onNativeAdLoadError(code, msg);
    }

    @Override
    void reportShow() {
        listener.onNativeAdShow();
    }

    @Override
    public void reportError(int code, String msg) {
        listener.onNativeAdShowError(code, msg);
    }

    public static class NativeShowTask extends ShowTask {
        public NativeShowTask(NativeAdImpl impl) {
            super(impl);
        }
    }
}
