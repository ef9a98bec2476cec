/*
 * Stand-in for the AMap search SDK place. The app reads it back through Gson as PoiBean.BBean
 * (point "g", name "h", address "i", province "p", city "q", district "r"), so the fields carry those names.
 */
package com.amap.api.services.core;

public class PoiItem {
    private final LatLonPoint g;
    private final String h;
    private final String i;
    private String p;
    private String q;
    private String r;

    public PoiItem(LatLonPoint point, String title, String snippet) {
        g = point;
        h = title;
        i = snippet;
    }

    public PoiItem(LatLonPoint point, String title, String snippet, String province, String city, String district) {
        this(point, title, snippet);
        p = province;
        q = city;
        r = district;
    }
}
