/*
 * Stand-in for the ad network behind the ad SDK, which cannot be reached here: whoever plays the
 * network (the example, the tests) puts ads up per ad unit with a price, and each load takes the
 * next one of its unit.
 */
package com.zalvaza.sdk.g0;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

public class AdNetwork {
    private static final Map<String, ArrayDeque<FeedAdInfo>> ads = new HashMap<>();

    public static synchronized void putUp(String adUnitId, int price) {
        ads.computeIfAbsent(adUnitId, unit -> new ArrayDeque<>()).add(new FeedAdInfo(price));
    }

    static synchronized FeedAdInfo next(String adUnitId) {
        ArrayDeque<FeedAdInfo> queue = ads.get(adUnitId);
        return queue == null ? null : queue.poll();
    }
}
