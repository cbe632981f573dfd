package com.zalvaza.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalvaza.sdk.g0.AdNetwork;
import com.zalvaza.sdk.g0.InterstitialAdImpl;
import com.zalvaza.sdk.g0.RewardedVideoAdImpl;
import com.zalvaza.sdk.jsbridge.AdBridge;
import com.zalvaza.sdk.login.SdkRegistry;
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

        // The app sets up its WeChat channel; WeChat, unsigned here, is installed on the device.
        SdkRegistry.channel = WXAPIFactory.createWXAPI(activity, "wx-example-app", false);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME;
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

        // Authorization: WeChat answers through its SDK, which starts the app's WXEntryActivity,
        // the manifest's alias of ZSEntryActivity.
        System.out.println("authorize sent: " + bridge.authorize("example-state"));
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "example-code";
        resp.state = "example-state";
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = activity.getPackageName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.send(activity, args);
        Intent answer = shadowOf(activity).getNextStartedActivity();
        Robolectric.buildActivity(ZSEntryActivity.class, answer).setup();
    }

    private static void runMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
