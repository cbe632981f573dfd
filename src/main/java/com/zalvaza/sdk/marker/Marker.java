/*
 * Empty class with no fields or methods beyond the implicit default constructor.
 */
package com.zalvaza.sdk.marker;

public class Marker {
}
