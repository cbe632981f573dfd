/*
 * One process-wide public static boolean switch, false until some code assigns it.
 */
package com.zalvaza.sdk.flags;

public class FeatureFlags {
    public static boolean enabled;
}
