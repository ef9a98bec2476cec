/*
 * Stand-in for the AMap search SDK coordinate. The app turns search results into its own beans
 * through Gson (callemex/ccyui/bean/PoiBean: latitude under "a", longitude under "b"), so the
 * fields carry those names.
 */
package com.amap.api.services.core;

public class LatLonPoint {
    private final double a;
    private final double b;

    public LatLonPoint(double latitude, double longitude) {
        a = latitude;
        b = longitude;
    }

    public double getLatitude() {
        return a;
    }

    public double getLongitude() {
        return b;
    }
}
