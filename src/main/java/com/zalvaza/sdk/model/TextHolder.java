/*
 * Mutable holder of one public string, which starts as an empty string rather than null.
 */
package com.zalvaza.sdk.model;

public class TextHolder {
    public String text = "";
}
