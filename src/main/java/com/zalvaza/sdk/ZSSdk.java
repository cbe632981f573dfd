package com.zalvaza.sdk;

/**
 * Holds the listener types that SdkBridge takes for load and login outcomes.
 */
public class ZSSdk {
    public interface OnLoadListener {
    }

    public interface OnLoginListener {
    }
}
