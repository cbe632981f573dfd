/*
 * Stand-in for the ad SDK, which is not served here: one ad that the network put up.
 */
package com.zalvaza.sdk.g0;

public class FeedAdInfo {
    public boolean shown;
    private final int price;

    FeedAdInfo(int price) {
        this.price = price;
    }

    public int getPrice() {
        return price;
    }
}
