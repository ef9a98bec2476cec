/* Stand-in for the AMap map SDK own-location layer style (no layer is drawn here). */
package com.amap.api.maps.model;

public class MyLocationStyle {
    public MyLocationStyle interval(long interval) {
        return this;
    }
}
