package com.zalvaza.sdk.u0;

/**
 * Ad settings, held by AdBridge.eventSink. No caller reads a member yet.
 */
public class AdSettings {
}
