/*
 * Stand-in for the AMap search SDK geocoding: reverse geocoding answers with the address of the
 * nearest place in the stand-in's place list (core.Places), on the main looper.
 */
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.Places;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        Places.Place nearest = null;
        for (Places.Place place : Places.all()) {
            if (nearest == null || Places.distance(query.point, place.point()) < Places.distance(query.point, nearest.point())) {
                nearest = place;
            }
        }
        RegeocodeResult result = new RegeocodeResult(
                new RegeocodeAddress(nearest.city + nearest.district + nearest.address, nearest.city, nearest.district));
        Places.post(() -> listener.onRegeocodeSearched(result, Places.OK));
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int errorCode);

        void onGeocodeSearched(GeocodeResult result, int errorCode);
    }
}
