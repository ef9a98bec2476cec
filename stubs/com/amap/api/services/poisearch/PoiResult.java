/*
 * Stand-in for the AMap search SDK place search result: one page of places. The app reads it back
 * through Gson as PoiBean, whose list is "b", so the field carries that name.
 */
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class PoiResult {
    private final List<PoiItem> b;

    PoiResult(List<PoiItem> items) {
        b = items;
    }
}
