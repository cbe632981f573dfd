package com.zalvaza.lib.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * Device identifiers for AdBridge.getDeviceInfo. Where Android refuses a value or the device has
 * none, a getter answers null, or an empty string for mac and ip, which are always put, instead of
 * throwing.
 */
public class ZSUtils {
    /**
     * Set by whoever obtains an OAID; stays null otherwise.
     */
    public static String oaid;

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMac(Context context) {
        try {
            return wifiManager(context).getConnectionInfo().getMacAddress();
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getIp(Context context) {
        try {
            int ip = wifiManager(context).getConnectionInfo().getIpAddress();
            return String.format(Locale.US, "%d.%d.%d.%d", ip & 0xff, ip >> 8 & 0xff, ip >> 16 & 0xff, ip >> 24 & 0xff);
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static WifiManager wifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }
}
