/*
 * Declares the operations a concrete SDK backend must provide: setup from an Application and
 * ZSConfig, preloading, token, channel and readiness queries, registering load and login
 * listeners, event reporting, parameter updates, session clearing and exit.
 */
package com.zalvaza.sdk.bridge;

import android.app.Application;

import com.zalvaza.sdk.ZSConfig;
import com.zalvaza.sdk.ZSSdk;

import java.util.HashMap;

public interface SdkBridge {
    void init(Application application, ZSConfig config);
    void preload();
    String getToken();
    void exit();
    void onAppLoadResult(ZSSdk.OnLoadListener listener);
    void onGameLoadResult(ZSSdk.OnLoadListener listener);
    void onSdkLoadResult(ZSSdk.OnLoadListener listener);
    void onSdkLoginResult(ZSSdk.OnLoginListener listener);
    void clearSession();
    void reportEvent(String name, String json);
    /**
     * Typed as HashMap rather than Map, so callers must pass that concrete class.
     */
    void updateParams(HashMap<String, String> map);
    String getChannel();
    boolean isReady();
}
