/*
 * Exposes ad loading, device details and a WeChat login request to a script layer, and reports ad
 * events back as text. Banner and native ads get ids from one shared counter, while interstitial
 * and rewarded video ads are keyed by their ad unit id, so a second create for the same unit
 * replaces the first. Each create method builds the ad, stores it with a per-ad listener and
 * starts loading, and the show methods look that pair up again. Listener callbacks format a zsCall
 * script for every registered JSEvalCallback and send an event name with data to every
 * CSEvalCallback. Device details are gathered once and kept as JSON text.
 */
package com.zalvaza.sdk.jsbridge;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zalvaza.ad.ZUBannerAd;
import com.zalvaza.ad.ZUInterstitialAd;
import com.zalvaza.ad.ZUNativeAd;
import com.zalvaza.ad.ZURewardedVideoAd;
import com.zalvaza.bridge.ZBConfig;
import com.zalvaza.bridge.listener.CSEvalCallback;
import com.zalvaza.bridge.listener.JSEvalCallback;
import com.zalvaza.lib.util.ZSUtils;
import com.zalvaza.sdk.g0.BannerAdImpl;
import com.zalvaza.sdk.g0.InterstitialAdImpl;
import com.zalvaza.sdk.g0.NativeAdImpl;
import com.zalvaza.sdk.g0.RewardedVideoAdImpl;
import com.zalvaza.sdk.login.SdkRegistry;
import com.zalvaza.sdk.u0.AdSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdBridge implements Bridge {

    /**
     * The activity is handed to every ad constructor and runs banner and native show tasks;
     * context supplies resources, system services and the package lookup in getDeviceInfo.
     */
    public Activity activity;
    public Context context;
    public ZBConfig config;
    public AdSettings eventSink;

    /**
     * JSON text built by the first getDeviceInfo call and returned as is while non-empty, so
     * window size, Wi-Fi, Bluetooth and location states reflect that first call, not later
     * changes.
     */
    public String cachedDeviceInfo;

    /**
     * Fills a map with brand, screen sizes, locale, app version, identifiers and radio states,
     * then serializes it with fastjson; the oaid, imei and androidId keys are left out when empty,
     * while mac and ip are always put.
     */
    public String getDeviceInfo() {
        if (!TextUtils.isEmpty(this.cachedDeviceInfo)) {
            return this.cachedDeviceInfo;
        }

        Map<String, Object> deviceInfo = new HashMap<>();

        deviceInfo.put("brand", Build.BRAND);
        deviceInfo.put("model", Build.MODEL);

        Resources resource = this.context.getResources();
        DisplayMetrics displayMetrics = resource.getDisplayMetrics();

        WindowManager manager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth;
        int screenHeight;
        // From API 17 the real metrics cover the whole display including system bars, so
        // screenWidth and screenHeight can be larger than the window size below; on older releases
        // both pairs come from the same display metrics and are equal.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics metrics = new DisplayMetrics();
            manager.getDefaultDisplay().getRealMetrics(metrics);
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        } else {
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
        }
        deviceInfo.put("screenWidth", screenWidth);
        deviceInfo.put("screenHeight", screenHeight);

        int windowWidth = displayMetrics.widthPixels;
        int windowHeight = displayMetrics.heightPixels;
        deviceInfo.put("windowWidth", windowWidth);
        deviceInfo.put("windowHeight", windowHeight);

        // The status bar height is looked up by name among the platform's own dimen resources and
        // converted to whole pixels.
        int statusBarHeightId = resource.getIdentifier("status_bar_height", "dimen", "android");
        deviceInfo.put("statusBarHeight", resource.getDimensionPixelSize(statusBarHeightId));

        deviceInfo.put("language", Locale.getDefault().getLanguage());

        PackageManager pm = this.context.getPackageManager();
        // Stays empty when the package lookup throws, so "version" is then sent as an empty string
        // rather than being left out.
        String versionName = "";
        try {
            PackageInfo packageInfo = pm.getPackageInfo(this.context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        deviceInfo.put("version", versionName);
        deviceInfo.put("versionCode", ZSUtils.getVersionCode(this.context));

        deviceInfo.put("system", Build.VERSION.RELEASE);
        deviceInfo.put("platform", "android");

        deviceInfo.put("SDKVersion", 1);

        // oaid comes from a static field on ZSUtils, so it is whatever that field holds at this
        // moment; the other identifiers come from helper calls on the context.
        String oaid = ZSUtils.oaid;
        String imei = ZSUtils.getImei(this.context);
        String androidId = ZSUtils.getAndroidId(this.context);
        if (!TextUtils.isEmpty(oaid)) {
            deviceInfo.put("oaid", oaid);
        }
        if (!TextUtils.isEmpty(imei)) {
            deviceInfo.put("imei", imei);
        }
        if (!TextUtils.isEmpty(androidId)) {
            deviceInfo.put("androidId", androidId);
        }

        deviceInfo.put("mac", ZSUtils.getMac(this.context));

        deviceInfo.put("ip", ZSUtils.getIp(context));

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        boolean bluetoothEnabled = false;
        // getDefaultAdapter returns null on a device without Bluetooth, which is reported as
        // disabled.
        if (bluetoothAdapter != null) {
            bluetoothEnabled = bluetoothAdapter.isEnabled();
        }
        deviceInfo.put("bluetoothEnabled", bluetoothEnabled);

        LocationManager locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkLocationEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Location counts as enabled when either the GPS or the network provider is on.
        deviceInfo.put("locationEnabled", gpsEnabled || networkLocationEnabled);

        ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the Wi-Fi network is checked, and "wifiEnabled" means connected, not merely
        // switched on; a null NetworkInfo also gives false.
        NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean wifiConnected = info != null && info.isConnected();
        deviceInfo.put("wifiEnabled", wifiConnected);

        this.cachedDeviceInfo = JSON.toJSONString(deviceInfo);
        return this.cachedDeviceInfo;
    }

    public boolean isChannelAvailable(String channelName) {
        // Only the name "wechat" is recognized, and only once a channel is registered in
        // SdkRegistry; any other name, including null, gives false.
        if ("wechat".equals(channelName) && SdkRegistry.channel != null) {
            return SdkRegistry.channel.isWXAppInstalled();
        }
        return false;
    }

    /**
     * Registers this bridge to receive the answer and sends the request to WeChat. False when no
     * channel is registered or the channel's sendReq fails.
     */
    public boolean authorize(String state) {
        if (SdkRegistry.channel == null) {
            return false;
        }
        // Each call replaces the shared static auth callback, so the answer goes to the bridge
        // that asked last.
        SdkRegistry.authCallback = new AuthHandler(this);
        SendAuth.Req req = new SendAuth.Req();
        // Requests the snsapi_userinfo scope and passes the caller's state through unchanged in
        // the request.
        req.scope = "snsapi_userinfo";
        req.state = state;
        return SdkRegistry.channel.sendReq(req);
    }

    /**
     * Receivers of the generated script text; with none registered, scripts are built and dropped.
     */
    public final ArrayList<JSEvalCallback> jsEvalCallbacks = new ArrayList<>();

    /**
     * Takes the bridge explicitly and the listener classes pass AdBridge.this; each receiver gets
     * the same script, in list order.
     */
    public static void notifyJsCallbacks(AdBridge self, String script) {
        for (JSEvalCallback callback : self.jsEvalCallbacks) {
            callback.onCallJS(script);
        }
    }

    /**
     * Escapes text for a single-quoted JS string, so that a quote, backslash or line break in an
     * error message cannot end the string or the script.
     */
    static String escapeJs(String text) {
        // Backslashes are doubled first, otherwise the backslashes added for quotes and line
        // breaks would be doubled too: it's becomes it\'s. Null passes through, and %s then prints
        // the word null.
        return text == null ? null : text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Receivers of an event name plus data; notifyCsCallbacks passes an empty string as the first
     * argument on every call.
     */
    public final ArrayList<CSEvalCallback> csEvalCallbacks = new ArrayList<>();

    public static void notifyCsCallbacks(AdBridge self, String eventName, Object data) {
        for (CSEvalCallback callback : self.csEvalCallbacks) {
            callback.onCallCS("", eventName, data);
        }
    }

    /**
     * Shared by banners and native ads, so their ids do not collide: creating a banner, then a
     * native ad, gives ids 1 and 2. The pre-increment in the create methods makes the first id 1,
     * not 0.
     */
    public int idCounter = 0;

    public final HashMap<Integer, ZUBannerAd> bannerAds = new HashMap<>();
    public final HashMap<Integer, BannerAdListener> bannerListeners = new HashMap<>();
    /**
     * Ids whose show was asked for before loading finished; the banner's own load success shows it
     * and removes the id.
     */
    public final ArrayList<Integer> loadingBannerIds = new ArrayList<>();

    /**
     * Creates a banner for the ad unit and starts loading it. Returns the banner's id.
     */
    public int createBannerAd(String adUnitId) {
        // The ad and listener are stored before load starts, so a load callback arriving right
        // away can already find them in bannerAds.
        int bannerId = ++idCounter;
        BannerAdImpl ad = new BannerAdImpl(this.activity, adUnitId);
        BannerAdListener listener = new BannerAdListener(bannerId);
        bannerAds.put(bannerId, ad);
        bannerListeners.put(bannerId, listener);
        ad.load(listener);
        return bannerId;
    }

    /**
     * Shows the banner, or, while it is still loading, leaves the show to its load success.
     */
    public void showBannerAd(int bannerId) {
        ZUBannerAd ad = bannerAds.get(bannerId);
        if (ad == null) {
            return;
        }
        // A null feedAdInfo is read as loading not yet done, so the id is queued instead of
        // calling show; two such calls queue the id twice.
        if (((BannerAdImpl) ad).feedAdInfo == null) {
            loadingBannerIds.add(bannerId);
        } else {
            // Passes the same listener object that load received, so show events carry this
            // banner's id.
            ad.show(bannerListeners.get(bannerId));
        }
    }

    public class BannerAdListener implements ZUBannerAd.ZUBannerAdLoadListener, ZUBannerAd.ZUBannerAdListener {
        /**
         * Put into every script and event so the script side can tell banners apart.
         */
        public final int bannerId;

        public BannerAdListener(int bannerId) {
            this.bannerId = bannerId;
        }

        @Override
        public void onBannerAdLoadError(int errCode, String errMsg) {
            // The JS receives the id and code as numbers and the escaped message inside single quotes.
            String script = String.format(Locale.US, "zsCall.onBannerAdLoadError(%d, %d, '%s');", bannerId, errCode, escapeJs(errMsg));
            notifyJsCallbacks(AdBridge.this, script);

            // The CSEvalCallback data is a JSON string with id, errCode and the raw errMsg;
            // JSONObject does its own quoting, so escapeJs isn't used here.
            JSONObject data = new JSONObject();
            try {
                data.put("id", bannerId);
                data.put("errCode", errCode);
                data.put("errMsg", errMsg);
                notifyCsCallbacks(AdBridge.this, "onBannerAdLoadError", data.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBannerAdLoadSuccess() {
            // A show was requested while the banner was still loading: show it now.
            if (loadingBannerIds.contains(bannerId)) {
                ZUBannerAd ad = bannerAds.get(bannerId);
                if (ad != null) {
                    BannerAdImpl impl = (BannerAdImpl) ad;
                    // Set directly on the impl because this path calls reportError or posts the
                    // show task itself instead of going through show(listener).
                    impl.listener = this;

                    // No feed info reports -1 and an already shown feed reports -400; only
                    // otherwise is the show task posted.
                    if (impl.feedAdInfo == null) {
                        impl.reportError(-1, "请先加载横幅广告");
                    } else if (impl.feedAdInfo.shown) {
                        impl.reportError(-400, "横幅广告已被展示");
                    } else {
                        // runOnUiThread queues the show task to run on the activity's main thread.
                        impl.activity.runOnUiThread(new BannerAdImpl.BannerShowTask(impl));
                    }
                }

                // The Integer cast selects remove(Object), which drops one occurrence of the id;
                // remove(int) would treat the id as a list position.
                loadingBannerIds.remove((Integer) bannerId);
            }

            // The load event is sent whether or not a queued show was just handled, and after it;
            // the CSEvalCallback data here is the bare int id, not JSON.
            String script = String.format(Locale.US, "zsCall.onBannerAdLoad(%d);", bannerId);
            notifyJsCallbacks(AdBridge.this, script);
            notifyCsCallbacks(AdBridge.this, "onBannerAdLoad", bannerId);
        }

        @Override
        public void onBannerAdShow() {
            String script = String.format(Locale.US, "zsCall.onBannerAdShow(%d);", bannerId);
            notifyJsCallbacks(AdBridge.this, script);
            notifyCsCallbacks(AdBridge.this, "onBannerAdShow", bannerId);
        }

        @Override
        public void onBannerAdShowError(int errCode, String errMsg) {
            // Same layout as the load error script: id and code unquoted, the escaped message in
            // single quotes.
            String script = String.format(Locale.US, "zsCall.onBannerAdShowError(%d, %d, '%s');", bannerId, errCode, escapeJs(errMsg));
            notifyJsCallbacks(AdBridge.this, script);

            JSONObject data = new JSONObject();
            try {
                data.put("id", bannerId);
                data.put("errCode", errCode);
                data.put("errMsg", errMsg);
                notifyCsCallbacks(AdBridge.this, "onBannerAdShowError", data.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keyed by ad unit id, so there is one interstitial per unit and a second create overwrites
     * both the ad and its listener.
     */
    public final HashMap<String, ZUInterstitialAd> interstitialAds = new HashMap<>();
    public final HashMap<String, InterstitialAdListener> interstitialListeners = new HashMap<>();

    public void createInterstitialAd(String adUnitId) {
        InterstitialAdImpl ad = new InterstitialAdImpl(this.activity, adUnitId);
        InterstitialAdListener listener = new InterstitialAdListener(adUnitId);
        interstitialAds.put(adUnitId, ad);
        interstitialListeners.put(adUnitId, listener);
        // The same listener later serves as the show listener in showInterstitialAd.
        ad.load(listener);
    }

    public void showInterstitialAd(String adUnitId) {
        ZUInterstitialAd ad = interstitialAds.get(adUnitId);
        if (ad != null) {
            // There is no pending queue as for banners: a show before loading ends goes straight
            // to the ad.
            ad.show(interstitialListeners.get(adUnitId));
        }
    }

    public class InterstitialAdListener implements ZUInterstitialAd.ZUInterstitialAdLoadListener, ZUInterstitialAd.ZUInterstitialAdListener {
        public final String adUnitId;

        public InterstitialAdListener(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        @Override
        public void onInterstitialAdLoadError(int errCode, String errMsg) {
            String script = String.format(Locale.US, "zsCall.onInterstitialAdLoadError('%s', %d, '%s');", adUnitId, errCode, escapeJs(errMsg));
            notifyJsCallbacks(AdBridge.this, script);

            JSONObject data = new JSONObject();
            try {
                data.put("adUnitId", adUnitId);
                data.put("errCode", errCode);
                data.put("errMsg", errMsg);
                notifyCsCallbacks(AdBridge.this, "onInterstitialAdLoadError", data.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onInterstitialAdLoadSuccess() {
            // Success events send the plain ad unit id string as CSEvalCallback data.
            String script = String.format(Locale.getDefault(), "zsCall.onInterstitialAdLoad('%s');", adUnitId);
            notifyJsCallbacks(AdBridge.this, script);
            notifyCsCallbacks(AdBridge.this, "onInterstitialAdLoad", adUnitId);
        }

        @Override
        public void onInterstitialAdShow() {
            String script = String.format(Locale.getDefault(), "zsCall.onInterstitialAdShow('%s');", adUnitId);
            notifyJsCallbacks(AdBridge.this, script);
            notifyCsCallbacks(AdBridge.this, "onInterstitialAdShow", adUnitId);

            // After each show the same ad object starts another load, passing no load listener.
            ZUInterstitialAd ad = interstitialAds.get(adUnitId);
            if (ad != null) {
                ad.load(null);
            }
        }

        @Override
        public void onInterstitialAdShowError(int errCode, String errMsg) {
            String script = String.format(Locale.US, "zsCall.onInterstitialAdShowError('%s', %d, '%s');", adUnitId, errCode, escapeJs(errMsg));
            notifyJsCallbacks(AdBridge.this, script);

            JSONObject data = new JSONObject();
            try {
                data.put("adUnitId", adUnitId);
                data.put("errCode", errCode);
                data.put("errMsg", errMsg);
                notifyCsCallbacks(AdBridge.this, "onInterstitialAdShowError", data.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onInterstitialAdClose() {
            // Close sends only the ad unit id; nothing is reloaded here.
            String script = String.format(Locale.getDefault(), "zsCall.onInterstitialAdClose('%s');", adUnitId);
            notifyJsCallbacks(AdBridge.this, script);
            notifyCsCallbacks(AdBridge.this, "onInterstitialAdClose", adUnitId);
        }
    }

    /**
     * Same per-unit keying as interstitials, so one rewarded video per ad unit id.
     */
    public final HashMap<String, ZURewardedVideoAd> rewardedVideoAds = new HashMap<>();
    public final HashMap<String, RewardedVideoListener> rewardedVideoListeners = new HashMap<>();
    public final HashMap<String, String> adUnitNames = new HashMap<>();
    public int rewardedIdCounter = 0;

    public void createRewardedVideoAd(String adUnitId) {
        RewardedVideoAdImpl ad = new RewardedVideoAdImpl(this.activity, adUnitId);
        RewardedVideoListener listener = new RewardedVideoListener(adUnitId);
        rewardedVideoAds.put(adUnitId, ad);
        rewardedVideoListeners.put(adUnitId, listener);
        ad.load(listener);
    }

    public void showRewardedVideoAd(String adUnitId) {
        ZURewardedVideoAd ad = rewardedVideoAds.get(adUnitId);
        if (ad != null) {
            ad.show(rewardedVideoListeners.get(adUnitId));
        }
    }

    public class RewardedVideoListener implements ZURewardedVideoAd.ZURewardedVideoAdLoadListener, ZURewardedVideoAd.ZURewardedVideoAdListener {
        /**
         * Price of the ad last shown, written in onRewardedVideoAdShow and read in
         * onRewardedVideoAdClose; it stays 0 until a show has been seen.
         */
        public int reward = 0;
        public final String adUnitId;

        public RewardedVideoListener(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        @Override
        public void onRewardedVideoAdLoadError(int errCode, String errMsg) {
            String script = String.format(Locale.US, "zsCall.onRewardedVideoAdLoadError('%s', %d, '%s');", adUnitId, errCode, escapeJs(errMsg));
            notifyJsCallbacks(AdBridge.this, script);

            JSONObject data = new JSONObject();
            try {
                data.put("adUnitId", adUnitId);
                data.put("errCode", errCode);
                data.put("errMsg", errMsg);
                notifyCsCallbacks(AdBridge.this, "onRewardedVideoAdLoadError", data.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRewardedVideoAdLoadSuccess() {
            String script = String.format(Locale.getDefault(), "zsCall.onRewardedVideoAdLoad('%s');", adUnitId);
            notifyJsCallbacks(AdBridge.this, script);
            notifyCsCallbacks(AdBridge.this, "onRewardedVideoAdLoad", adUnitId);
        }

        @Override
        public void onRewardedVideoAdShow() {
            String script = String.format(Locale.getDefault(), "zsCall.onRewardedVideoAdShow('%s');", adUnitId);
            notifyJsCallbacks(AdBridge.this, script);
            notifyCsCallbacks(AdBridge.this, "onRewardedVideoAdShow", adUnitId);

            ZURewardedVideoAd ad = rewardedVideoAds.get(adUnitId);
            if (ad != null) {
                // Keep the shown ad's price for the close callback before preloading the next one.
                RewardedVideoAdImpl adImpl = (RewardedVideoAdImpl) ad;
                // A missing feedAdInfo records 0, so the close callback then reports 0.
                reward = adImpl.feedAdInfo != null ? adImpl.feedAdInfo.getPrice() : 0;
                ad.load(null);
            }
        }

        @Override
        public void onRewardedVideoAdShowError(int errCode, String errMsg) {
            String script = String.format(Locale.US, "zsCall.onRewardedVideoAdShowError('%s', %d, '%s');", adUnitId, errCode, escapeJs(errMsg));
            notifyJsCallbacks(AdBridge.this, script);

            JSONObject data = new JSONObject();
            try {
                data.put("adUnitId", adUnitId);
                data.put("errCode", errCode);
                data.put("errMsg", errMsg);
                notifyCsCallbacks(AdBridge.this, "onRewardedVideoAdShowError", data.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRewardedVideoAdClick() {
            // Clicks are forwarded with the ad unit id only.
            String script = String.format(Locale.getDefault(), "zsCall.onRewardedVideoAdClick('%s');", adUnitId);
            notifyJsCallbacks(AdBridge.this, script);
            notifyCsCallbacks(AdBridge.this, "onRewardedVideoAdClick", adUnitId);
        }

        @Override
        public void onRewardedVideoAdClose(boolean verify) {
            // reward / 100 is integer division: a price of 250 gives 2 and 99 gives 0; %b prints
            // true or false for verify.
            String script = String.format(Locale.US, "zsCall.onRewardedVideoAdClose('%s', %b, %d);", adUnitId, verify, reward / 100);
            notifyJsCallbacks(AdBridge.this, script);

            // The CSEvalCallback data carries adUnitId and verify only; the reward appears just in
            // the script.
            JSONObject data = new JSONObject();
            try {
                data.put("adUnitId", adUnitId);
                data.put("verify", verify);
                notifyCsCallbacks(AdBridge.this, "onRewardedVideoAdClose", data.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Native ads mirror banners: numeric ids, a listener per id and a queue of shows asked for
     * during loading.
     */
    public final HashMap<Integer, ZUNativeAd> nativeAds = new HashMap<>();
    public final HashMap<Integer, NativeAdListener> nativeListeners = new HashMap<>();
    public final ArrayList<Integer> loadingNativeIds = new ArrayList<>();

    /**
     * Creates a native ad for the ad unit and starts loading it. Returns the native ad's id.
     */
    public int createNativeAd(String adUnitId) {
        // Shares idCounter with banners, so if banner 1 exists this native ad gets 2.
        int nativeAdId = ++idCounter;
        NativeAdImpl ad = new NativeAdImpl(this.activity, adUnitId);
        NativeAdListener listener = new NativeAdListener(nativeAdId);
        nativeAds.put(nativeAdId, ad);
        nativeListeners.put(nativeAdId, listener);
        ad.load(listener);
        return nativeAdId;
    }

    /**
     * Shows the native ad, or, while it is still loading, leaves the show to its load success.
     */
    public void showNativeAd(int nativeAdId) {
        ZUNativeAd ad = nativeAds.get(nativeAdId);
        if (ad == null) {
            return;
        }
        // Same rule as banners: a null feedAdInfo queues the id for the load success to show.
        if (((NativeAdImpl) ad).feedAdInfo == null) {
            loadingNativeIds.add(nativeAdId);
        } else {
            ad.show(nativeListeners.get(nativeAdId));
        }
    }

    public class NativeAdListener implements ZUNativeAd.ZUNativeAdLoadListener, ZUNativeAd.ZUNativeAdListener {
        public final int nativeAdId;

        public NativeAdListener(int nativeAdId) {
            this.nativeAdId = nativeAdId;
        }

        @Override
        public void onNativeAdLoadError(int errCode, String errMsg) {
            String script = String.format(Locale.US, "zsCall.onNativeAdLoadError(%d, %d, '%s');", nativeAdId, errCode, escapeJs(errMsg));
            notifyJsCallbacks(AdBridge.this, script);

            JSONObject data = new JSONObject();
            try {
                data.put("id", nativeAdId);
                data.put("errCode", errCode);
                data.put("errMsg", errMsg);
                notifyCsCallbacks(AdBridge.this, "onNativeAdLoadError", data.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onNativeAdLoadSuccess() {
            // A show was requested while the native ad was still loading: show it now.
            if (loadingNativeIds.contains(nativeAdId)) {
                ZUNativeAd ad = nativeAds.get(nativeAdId);
                if (ad != null) {
                    NativeAdImpl impl = (NativeAdImpl) ad;
                    // Set directly on the impl because this path calls reportError or posts the
                    // show task instead of going through show(listener).
                    impl.listener = this;

                    // No feed info reports -1, an already shown feed reports -400, otherwise the
                    // show task runs on the UI thread.
                    if (impl.feedAdInfo == null) {
                        impl.reportError(-1, "请先加载信息流广告");
                    } else if (impl.feedAdInfo.shown) {
                        impl.reportError(-400, "信息流广告已被展示");
                    } else {
                        impl.activity.runOnUiThread(new NativeAdImpl.NativeShowTask(impl));
                    }
                }

                // The Integer cast selects remove(Object), so the id is removed by value, not used
                // as a position.
                loadingNativeIds.remove((Integer) nativeAdId);
            }

            // Sent after any queued show is handled, with the bare int id as CSEvalCallback data.
            String script = String.format(Locale.US, "zsCall.onNativeAdLoad(%d);", nativeAdId);
            notifyJsCallbacks(AdBridge.this, script);
            notifyCsCallbacks(AdBridge.this, "onNativeAdLoad", nativeAdId);
        }

        @Override
        public void onNativeAdShow() {
            String script = String.format(Locale.US, "zsCall.onNativeAdShow(%d);", nativeAdId);
            notifyJsCallbacks(AdBridge.this, script);
            notifyCsCallbacks(AdBridge.this, "onNativeAdShow", nativeAdId);

            // After each show the same native ad starts another load, passing no load listener.
            ZUNativeAd ad = nativeAds.get(nativeAdId);
            if (ad != null) {
                ad.load(null);
            }
        }

        @Override
        public void onNativeAdShowError(int errCode, String errMsg) {
            // Same layout as the load error: numeric id and code, escaped message in single
            // quotes.
            String script = String.format(Locale.US, "zsCall.onNativeAdShowError(%d, %d, '%s');", nativeAdId, errCode, escapeJs(errMsg));
            notifyJsCallbacks(AdBridge.this, script);

            JSONObject data = new JSONObject();
            try {
                data.put("id", nativeAdId);
                data.put("errCode", errCode);
                data.put("errMsg", errMsg);
                notifyCsCallbacks(AdBridge.this, "onNativeAdShowError", data.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
