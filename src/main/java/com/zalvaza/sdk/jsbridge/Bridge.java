/*
 * Declares no members; AdBridge implements it as a marker type.
 */
package com.zalvaza.sdk.jsbridge;

public interface Bridge {
}
