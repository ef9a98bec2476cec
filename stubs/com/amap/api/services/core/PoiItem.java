/*
 * Stand-in for the AMap search SDK place. The app reads it back through Gson as PoiBean.BBean
 * (point "g", name "h", address "i"), so the fields carry those names.
 */
package com.amap.api.services.core;

public class PoiItem {
    private final LatLonPoint g;
    private final String h;
    private final String i;

    public PoiItem(LatLonPoint point, String title, String snippet) {
        g = point;
        h = title;
        i = snippet;
    }
}
