/*
 * Stand-in for the AMap search SDK route planning, without a road network: a driving route is the
 * straight line between start and end, timed at 30 km/h, delivered on the main looper.
 */
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

import java.util.Collections;
import java.util.List;

public class RouteSearch {
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        float distance = Places.distance(query.fromAndTo.from, query.fromAndTo.to);
        // Travel time is the straight-line metres at 30 km/h, so 1000 m at 8.33 m/s gives 120 s,
        // whereas the SDK plans the route along roads.
        DriveRouteResult result = new DriveRouteResult(Collections.singletonList(new Path(distance, Math.round(distance / (30 / 3.6)))));
        Places.post(() -> listener.onDriveRouteSearched(result, Places.OK));
    }

    public static class FromAndTo {
        final LatLonPoint from;
        final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class DriveRouteQuery {
        final FromAndTo fromAndTo;

        /**
         * The mode, the via points and the avoid areas are all ignored here, unlike in the SDK.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
        }
    }

    public static class WalkRouteQuery {
        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
        }
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }
}
