/*
 * Stand-in for the ad SDK, which is not served here: a banner ad.
 */
package com.zalvaza.sdk.g0;

import android.app.Activity;

import com.zalvaza.ad.ZUBannerAd;

public class BannerAdImpl extends AdImpl<ZUBannerAd.ZUBannerAdLoadListener, ZUBannerAd.ZUBannerAdListener> implements ZUBannerAd {
    public BannerAdImpl(Activity activity, String adUnitId) {
        super(activity, adUnitId, "横幅广告");
    }

    @Override
    void reportLoadSuccess() {
        loadListener.onBannerAdLoadSuccess();
    }

    @Override
    void reportLoadError(int code, String msg) {
        loadListener.onBannerAdLoadError(code, msg);
    }

    @Override
    void reportShow() {
        listener.onBannerAdShow();
    }

    @Override
    public void reportError(int code, String msg) {
        listener.onBannerAdShowError(code, msg);
    }

    public static class BannerShowTask extends ShowTask {
        public BannerShowTask(BannerAdImpl impl) {
            super(impl);
        }
    }
}
