package com.zalvaza.sdk;

/**
 * Settings handed to SdkBridge.init. No caller reads a member yet.
 */
public class ZSConfig {
}
