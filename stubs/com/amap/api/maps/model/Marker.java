/* Stand-in for the AMap map SDK marker: kept by its map (AMap) until removed or cleared; nothing is drawn. */
package com.amap.api.maps.model;

import java.util.Collection;

public class Marker {
    private final MarkerOptions options;
    private final Collection<Marker> map;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options, Collection<Marker> map) {
        this.options = options;
        this.map = map;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public void remove() {
        map.remove(this);
    }
}
