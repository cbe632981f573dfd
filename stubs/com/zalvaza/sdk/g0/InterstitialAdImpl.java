/*
 * Stand-in for the ad SDK, which is not served here: an interstitial ad. close() is the user's act.
 */
package com.zalvaza.sdk.g0;

import android.app.Activity;

import com.zalvaza.ad.ZUInterstitialAd;

public class InterstitialAdImpl extends AdImpl<ZUInterstitialAd.ZUInterstitialAdLoadListener, ZUInterstitialAd.ZUInterstitialAdListener> implements ZUInterstitialAd {
    public InterstitialAdImpl(Activity activity, String adUnitId) {
        super(activity, adUnitId, "插屏广告");
    }

    @Override
    void reportLoadSuccess() {
        loadListener.onInterstitialAdLoadSuccess();
    }

    @Override
    void reportLoadError(int code, String msg) {
        loadListener.onInterstitialAdLoadError(code, msg);
    }

    @Override
    void reportShow() {
        listener.onInterstitialAdShow();
    }

    @Override
    public void reportError(int code, String msg) {
        listener.onInterstitialAdShowError(code, msg);
    }

    public void close() {
        listener.onInterstitialAdClose();
    }
}
