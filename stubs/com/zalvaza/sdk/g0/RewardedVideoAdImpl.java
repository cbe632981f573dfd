/*
 * Stand-in for the ad SDK, which is not served here: a rewarded video ad. click() and close() are
 * the user's acts.
 */
package com.zalvaza.sdk.g0;

import android.app.Activity;

import com.zalvaza.ad.ZURewardedVideoAd;

public class RewardedVideoAdImpl extends AdImpl<ZURewardedVideoAd.ZURewardedVideoAdLoadListener, ZURewardedVideoAd.ZURewardedVideoAdListener> implements ZURewardedVideoAd {
    public RewardedVideoAdImpl(Activity activity, String adUnitId) {
        super(activity, adUnitId, "激励视频广告");
    }

    @Override
    void reportLoadSuccess() {
        loadListener.onRewardedVideoAdLoadSuccess();
    }

    @Override
    void reportLoadError(int code, String msg) {
        loadListener.onRewardedVideoAdLoadError(code, msg);
    }

    @Override
    void reportShow() {
        listener.onRewardedVideoAdShow();
    }

    @Override
    public void reportError(int code, String msg) {
        listener.onRewardedVideoAdShowError(code, msg);
    }

    public void click() {
        listener.onRewardedVideoAdClick();
    }

    /**
     * verify: the user watched long enough to earn the reward.
     */
    public void close(boolean verify) {
        listener.onRewardedVideoAdClose(verify);
    }
}
