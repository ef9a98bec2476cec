/*
 * Part of the AMap search SDK stand-in (no such class in the SDK): the small place list all
 * searches answer from, read from the class path resource com/amap/api/services/pois.json, with
 * straight-line distance and delivery of answers on the main looper, as the real service does.
 */
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

public final class Places {
    public static final int OK = 1000;
    private static List<Place> places;

    public static synchronized List<Place> all() {
        if (places == null) {
            places = Arrays.asList(new Gson().fromJson(new InputStreamReader(
                    Places.class.getResourceAsStream("/com/amap/api/services/pois.json"), StandardCharsets.UTF_8), Place[].class));
        }
        return places;
    }

    /** Great-circle distance in metres. */
    public static float distance(LatLonPoint from, LatLonPoint to) {
        double la1 = Math.toRadians(from.getLatitude()), la2 = Math.toRadians(to.getLatitude());
        double h = Math.pow(Math.sin((la2 - la1) / 2), 2)
                + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(Math.toRadians(to.getLongitude() - from.getLongitude()) / 2), 2);
        return (float) (2 * 6371000 * Math.asin(Math.sqrt(h)));
    }

    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public static class Place {
        public String name;
        public String address;
        public String type;
        public String province;
        public String city;
        public String district;
        public double lat;
        public double lng;

        public LatLonPoint point() {
            return new LatLonPoint(lat, lng);
        }

        public PoiItem item() {
            return new PoiItem(point(), name, address, province, city, district);
        }
    }
}
