/*
 * Stand-in for the AMap search SDK place search, answered from the stand-in's place list
 * (core.Places): places whose name or address holds the keyword (any, if empty), whose type is one
 * of the query's types (any, if empty) and whose city matches the query's city (any, if empty),
 * nearest to the query's location first. The requested page reaches the listener on the main
 * looper; a page past the last place comes back as null.
 */
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        List<Places.Place> hits = new ArrayList<>();
        List<String> types = Arrays.asList(query.type.split("[,|]"));
        String city = query.city.replace("市", "");
        for (Places.Place place : Places.all()) {
            String placeCity = place.city.replace("市", "");
            if ((query.keyword.isEmpty() || place.name.contains(query.keyword) || place.address.contains(query.keyword))
                    && (query.type.isEmpty() || types.contains(place.type))
                    && (city.isEmpty() || city.contains(placeCity) || placeCity.contains(city))) {
                hits.add(place);
            }
        }
        if (query.location != null) {
            hits.sort(Comparator.comparingDouble(place -> Places.distance(query.location, place.point())));
        }
        List<PoiItem> page = new ArrayList<>();
        for (int i = (query.pageNum - 1) * query.pageSize; i >= 0 && i < hits.size() && page.size() < query.pageSize; i++) {
            page.add(hits.get(i).item());
        }
        PoiResult result = page.isEmpty() ? null : new PoiResult(page);
        Places.post(() -> listener.onPoiSearched(result, Places.OK));
    }

    public static class Query {
        private final String keyword;
        private final String type;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;
        private LatLonPoint location;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword == null ? "" : keyword;
            this.type = type == null ? "" : type;
            this.city = city == null ? "" : city;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setLocation(LatLonPoint location) {
            this.location = location;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int errorCode);

        void onPoiItemSearched(PoiItem item, int errorCode);
    }
}
