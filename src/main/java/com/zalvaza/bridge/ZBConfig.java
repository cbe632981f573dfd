package com.zalvaza.bridge;

/**
 * The bridge's configuration, held by AdBridge.config. No caller reads a member yet.
 */
public class ZBConfig {
}
