package com.zalvaza.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.zalvaza.sdk.factory.SdkFactory;
import com.zalvaza.sdk.g0.AdNetwork;
import com.zalvaza.sdk.g0.InterstitialAdImpl;
import com.zalvaza.sdk.g0.RewardedVideoAdImpl;
import com.zalvaza.sdk.jsbridge.AdBridge;
import com.zalvaza.sdk.openapi.WechatChannel;
import com.zalvaza.third.weixin.ZSEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the game engine, the ad network and WeChat around the bridge, and prints what the JS and
 * CS callbacks receive. Run with: mvn -q test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    @Test
    public void run() {
        // The engine: an activity, the bridge and its two callbacks.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdBridge bridge = new AdBridge();
        bridge.activity = activity;
        bridge.context = activity;
        bridge.jsEvalCallbacks.add(script -> System.out.println("JS  " + script));
        bridge.csEvalCallbacks.add((gameObject, eventName, data) -> System.out.println("CS  " + eventName + " " + data));

        // The app sets up its WeChat channel; WeChat is installed on the device.
        SdkFactory.createApi(activity, "wx-example-app", true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = WechatChannel.WECHAT_PACKAGE;
        shadowOf(activity.getPackageManager()).installPackage(wechat);

        System.out.println("device info: " + bridge.getDeviceInfo());
        System.out.println("wechat available: " + bridge.isChannelAvailable("wechat"));

        // The ad network puts up ads with their prices.
        AdNetwork.putUp("banner-1", 100);
        AdNetwork.putUp("interstitial-1", 120);
        AdNetwork.putUp("interstitial-1", 130);
        AdNetwork.putUp("reward-1", 250);
        AdNetwork.putUp("native-1", 80);

        int bannerId = bridge.createBannerAd("banner-1");
        bridge.showBannerAd(bannerId);
        bridge.createInterstitialAd("interstitial-1");
        bridge.createRewardedVideoAd("reward-1");
        int nativeId = bridge.createNativeAd("native-1");
        runMainLooper();

        bridge.showInterstitialAd("interstitial-1");
        runMainLooper();
        ((InterstitialAdImpl) bridge.interstitialAds.get("interstitial-1")).close();

        bridge.showRewardedVideoAd("reward-1");
        RewardedVideoAdImpl reward = (RewardedVideoAdImpl) bridge.rewardedVideoAds.get("reward-1");
        reward.click();
        reward.close(true);
        runMainLooper();

        bridge.showNativeAd(nativeId);
        runMainLooper();

        // Authorization: WeChat answers by starting ZSEntryActivity.
        System.out.println("authorize sent: " + bridge.authorize("example-state"));
        Intent answer = new Intent(activity, ZSEntryActivity.class)
                .putExtra(WechatChannel.EXTRA_ERR_CODE, 0)
                .putExtra(WechatChannel.EXTRA_CODE, "example-code")
                .putExtra(WechatChannel.EXTRA_STATE, "example-state");
        Robolectric.buildActivity(ZSEntryActivity.class, answer).setup();
    }

    private static void runMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
