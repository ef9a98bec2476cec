/*
 * Stand-in for the AMap search SDK search of the developer's cloud tables. The stand-in holds no
 * cloud tables, so every search finds nothing: an empty result on the main looper.
 */
package com.amap.api.services.cloud;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

public class CloudSearch {
    private OnCloudSearchListener listener;

    public CloudSearch(Context context) throws AMapException {
    }

    public void setOnCloudSearchListener(OnCloudSearchListener listener) {
        this.listener = listener;
    }

    public void searchCloudAsyn(Query query) {
        Places.post(() -> listener.onCloudSearched(new CloudResult(), Places.OK));
    }

    public static class SearchBound {
        public SearchBound(LatLonPoint center, int radiusInMeters) {
        }
    }

    public static class Query {
        public Query(String tableId, String keyword, SearchBound bound) throws AMapException {
        }
    }

    public interface OnCloudSearchListener {
        void onCloudSearched(CloudResult result, int errorCode);

        void onCloudItemDetailSearched(CloudItemDetail detail, int errorCode);
    }
}
