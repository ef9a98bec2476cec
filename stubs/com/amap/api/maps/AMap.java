/*
 * Stand-in for the AMap map SDK map. No map is drawn: it keeps the camera, the markers and the
 * listeners. A tap on its MapView is turned into a map point around the camera target (Web
 * Mercator scale at the camera zoom) and goes to the marker listener when it hits a marker, else
 * to the map listener.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMap {
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new CopyOnWriteArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90865, 116.39751), 10f, 0f, 0f);
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private MyLocationStyle myLocationStyle;
    private boolean myLocationEnabled;

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void clear() {
        markers.clear();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.position;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    /** A tap dx, dy pixels from the centre of the MapView. */
    void tap(float dx, float dy) {
        LatLng c = camera.target;
        double cos = Math.cos(Math.toRadians(c.latitude));
        double metersPerPixel = 156543.03392 * cos / Math.pow(2, camera.zoom);
        for (Marker marker : markers) {
            LatLng p = marker.getPosition();
            double mx = (p.longitude - c.longitude) * 111320 * cos / metersPerPixel;
            double my = (c.latitude - p.latitude) * 111320 / metersPerPixel;
            if (markerClickListener != null && Math.hypot(dx - mx, dy - my) < 40) {
                markerClickListener.onMarkerClick(marker);
                return;
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(new LatLng(c.latitude - dy * metersPerPixel / 111320,
                    c.longitude + dx * metersPerPixel / (111320 * cos)));
        }
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }
}
