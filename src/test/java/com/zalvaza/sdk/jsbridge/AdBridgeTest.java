/*
 * Drives AdBridge under Robolectric with the stub ad network and the WeChat SDK's own classes,
 * recording each JS script and each C# event as "name payload". Ad tests put ads up in AdNetwork,
 * create and show them through the bridge, then idle the main looper so the posted loads answer.
 * Authorization tests register a channel, install a WeChat package, call authorize and replay
 * WeChat's answer through MMessageActV2 into ZSEntryActivity. The asserts check the exact script
 * text, including its escaping and number formatting.
 */
package com.zalvaza.sdk.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalvaza.sdk.g0.AdNetwork;
import com.zalvaza.sdk.g0.InterstitialAdImpl;
import com.zalvaza.sdk.g0.RewardedVideoAdImpl;
import com.zalvaza.sdk.login.SdkRegistry;
import com.zalvaza.third.weixin.ZSEntryActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdBridgeTest {
    private final AdBridge bridge = new AdBridge();
    private final List<String> js = new ArrayList<>();
    private final List<String> cs = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        bridge.activity = activity;
        bridge.context = activity;
        bridge.jsEvalCallbacks.add(js::add);
        bridge.csEvalCallbacks.add((gameObject, eventName, data) -> cs.add(eventName + " " + data));
        // The registry is static, so a channel or callback left by an earlier test would carry
        // over without these resets. AdNetwork's queues are never cleared, so each test uses an ad
        // unit name of its own.
        SdkRegistry.channel = null;
        SdkRegistry.authCallback = null;
    }

    private static void runMainLooper() {
        // Loads answer by a post to the main looper, and those posts wait until idle runs every
        // queued task. Shows started from this thread run at once through runOnUiThread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app sets up its channel; WeChat's signature is not checked, as Robolectric's WeChat has none. */
    private void registerChannel() {
        SdkRegistry.channel = WXAPIFactory.createWXAPI(bridge.context, "wx-app", false);
    }

    private void installWechat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME;
        // The shadow package manager records the package, so the SDK's check for an installed
        // WeChat succeeds.
        shadowOf(bridge.context.getPackageManager()).installPackage(wechat);
    }

    /** Answers as WeChat does, through the SDK's sender, and starts the activity the answer names. */
    private Activity answer(int errCode, String errStr, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.errStr = errStr;
        resp.code = code;
        resp.state = "state-1";
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = bridge.context.getPackageName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        assertTrue(MMessageActV2.send(bridge.context, args));
        Intent intent = shadowOf(bridge.activity).getNextStartedActivity();
        // The intent must resolve to the manifest alias whose target is ZSEntryActivity, so
        // WeChat's answer is routed to that class.
        assertEquals(ZSEntryActivity.class.getName(),
                bridge.context.getPackageManager().resolveActivity(intent, 0).activityInfo.targetActivity);
        return Robolectric.buildActivity(ZSEntryActivity.class, intent).setup().get();
    }

    @Test
    public void deviceInfoHoldsEveryAlwaysPutKeyAndIsCached() {
        String json = bridge.getDeviceInfo();
        JSONObject info = JSON.parseObject(json);
        for (String key : new String[] {"brand", "model", "screenWidth", "screenHeight", "windowWidth", "windowHeight",
                "statusBarHeight", "language", "system", "mac", "ip", "bluetoothEnabled", "locationEnabled", "wifiEnabled"}) {
            assertTrue(key, info.containsKey(key));
        }
        assertEquals("android", info.getString("platform"));
        assertEquals(1, info.getIntValue("SDKVersion"));
        assertEquals("1.0", info.getString("version"));
        assertEquals(1, info.getIntValue("versionCode"));
        // assertSame, not assertEquals: a second call must return the very same String, which
        // shows the JSON is built once and cached.
        assertSame(json, bridge.getDeviceInfo());
    }

    @Test
    public void wechatIsAvailableOnlyWithARegisteredChannelAndTheAppInstalled() {
        // The channel and the WeChat package are each needed. No channel gives false, and a
        // channel without the package still gives false. Only with both is it true, and a name
        // other than wechat, here qq, stays false.
        assertFalse(bridge.isChannelAvailable("wechat"));
        registerChannel();
        assertFalse(bridge.isChannelAvailable("wechat"));
        installWechat();
        assertTrue(bridge.isChannelAvailable("wechat"));
        assertFalse(bridge.isChannelAvailable("qq"));
    }

    @Test
    public void bannerShownBeforeItsLoadFinishedIsShownOnceLoadedAndNotTwice() {
        AdNetwork.putUp("banner-unit", 100);
        int id = bridge.createBannerAd("banner-unit");
        // The show comes before the looper runs, so the ad is not loaded yet. The bridge has to
        // hold the show and perform it once the load succeeds.
        bridge.showBannerAd(id);
        runMainLooper();
        assertTrue(js.contains("zsCall.onBannerAdShow(" + id + ");"));
        assertTrue(js.contains("zsCall.onBannerAdLoad(" + id + ");"));
        assertTrue(cs.contains("onBannerAdShow " + id));
        assertTrue(cs.contains("onBannerAdLoad " + id));

        // The ad is now marked shown, so the stub answers -400 with its kind's text, and that
        // error is the last script.
        bridge.showBannerAd(id);
        assertEquals("zsCall.onBannerAdShowError(" + id + ", -400, '横幅广告已被展示');", js.get(js.size() - 1));
    }

    @Test
    public void interstitialPreloadsTheNextAdOnShowAndReportsClose() {
        AdNetwork.putUp("interstitial-unit", 10);
        // Two ads queue for the unit. The first serves the create, and the second serves the load
        // the bridge starts right after the show. That gives the order load, show, load, close
        // below.
        AdNetwork.putUp("interstitial-unit", 20);
        bridge.createInterstitialAd("interstitial-unit");
        runMainLooper();
        bridge.showInterstitialAd("interstitial-unit");
        runMainLooper();
        ((InterstitialAdImpl) bridge.interstitialAds.get("interstitial-unit")).close();

        assertEquals(List.of("zsCall.onInterstitialAdLoad('interstitial-unit');", "zsCall.onInterstitialAdShow('interstitial-unit');",
                "zsCall.onInterstitialAdLoad('interstitial-unit');", "zsCall.onInterstitialAdClose('interstitial-unit');"), js);
        assertEquals("onInterstitialAdClose interstitial-unit", cs.get(cs.size() - 1));
    }

    @Test
    public void rewardedVideoCloseCarriesThePriceOfTheShownAdInHundreds() {
        AdNetwork.putUp("reward-unit", 250);
        bridge.createRewardedVideoAd("reward-unit");
        runMainLooper();
        bridge.showRewardedVideoAd("reward-unit");
        // No idle is needed here: the show ran inline on this thread and set the listener that
        // click and close call.
        RewardedVideoAdImpl ad = (RewardedVideoAdImpl) bridge.rewardedVideoAds.get("reward-unit");
        ad.click();
        ad.close(true);

        assertTrue(js.contains("zsCall.onRewardedVideoAdClick('reward-unit');"));
        // The price of 250 reaches JS as 2, in whole hundreds. The C# payload carries only the
        // unit and verify.
        assertEquals("zsCall.onRewardedVideoAdClose('reward-unit', true, 2);", js.get(js.size() - 1));
        assertEquals("onRewardedVideoAdClose {\"adUnitId\":\"reward-unit\",\"verify\":true}", cs.get(cs.size() - 1));
    }

    @Test
    public void nativeAdShownBeforeItsLoadFinishedReportsNativeShowAndShowErrorOnBothSides() {
        AdNetwork.putUp("native-unit", 100);
        int id = bridge.createNativeAd("native-unit");
        bridge.showNativeAd(id);
        runMainLooper();
        assertTrue(js.contains("zsCall.onNativeAdShow(" + id + ");"));
        assertTrue(cs.contains("onNativeAdShow " + id));

        // The ad SDK reports a failed show with a message holding a quote.
        bridge.nativeListeners.get(id).onNativeAdShowError(-500, "can't show");
        // The call goes straight to the bridge's listener for this id, as the SDK would make it.
        // JS gets the quote escaped inside its single-quoted argument, while the C# JSON keeps it
        // raw.
        assertEquals("zsCall.onNativeAdShowError(" + id + ", -500, 'can\\'t show');", js.get(js.size() - 1));
        assertEquals("onNativeAdShowError {\"id\":" + id + ",\"errCode\":-500,\"errMsg\":\"can't show\"}", cs.get(cs.size() - 1));
    }

    @Test
    public void unitWithoutAnAdReportsTheLoadError() {
        // No ad was ever put up for empty-unit, so AdNetwork.next gives null and the load fails
        // with -404 and the kind's no-fill text. Nothing else is reported.
        bridge.createRewardedVideoAd("empty-unit");
        runMainLooper();
        assertEquals(List.of("zsCall.onRewardedVideoAdLoadError('empty-unit', -404, '激励视频广告暂无填充');"), js);
        assertEquals(List.of("onRewardedVideoAdLoadError {\"adUnitId\":\"empty-unit\",\"errCode\":-404,\"errMsg\":\"激励视频广告暂无填充\"}"), cs);
    }

    @Test
    public void wechatAuthorizationSuccessReachesJsWithBase64CodeAndCsWithRawCode() {
        registerChannel();
        installWechat();
        assertTrue(bridge.authorize("state-1"));
        Intent request = shadowOf(bridge.activity).getNextStartedActivity();
        assertEquals(ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME, request.getComponent().getPackageName());
        assertEquals("state-1", new SendAuth.Req(request.getExtras()).state);

        // A locale with its own digits still gives the script ASCII ones.
        Locale.setDefault(Locale.forLanguageTag("fa"));
        Activity entry = answer(0, null, "abc");
        // JS receives the code Base64-encoded, with abc giving YWJj, while C# gets abc as it is.
        // The entry activity finishes itself after passing the result on.
        assertEquals(List.of("zsCall.onAuthorSuccess(0, 'YWJj');"), js);
        assertEquals(List.of("onAuthorSuccess {\"errCode\":0,\"code\":\"abc\"}"), cs);
        assertTrue(entry.isFinishing());
    }

    @Test
    public void wechatAuthorizationFailureGivesWechatsMessageOrTheDefaultText() {
        assertFalse(bridge.authorize("state-1"));
        registerChannel();
        installWechat();
        assertTrue(bridge.authorize("state-1"));

        // Three answers follow a single authorize, and each one yields a script. A null message
        // becomes a default text chosen by the code, here -2 and -4. A message from WeChat is
        // passed on escaped.
        answer(-2, null, null);
        answer(-4, null, null);
        answer(-4, "didn't agree", null);
        assertEquals(List.of("zsCall.onAuthorError(-2, '用户点击取消并返回');", "zsCall.onAuthorError(-4, '授权失败');",
                "zsCall.onAuthorError(-4, 'didn\\'t agree');"), js);
        assertEquals("onAuthorError {\"errCode\":-4,\"errMsg\":\"didn't agree\",\"state\":\"state-1\"}", cs.get(2));
    }
}
