/* Stand-in for the AMap map SDK marker icon: here only the hue of a default pin. */
package com.amap.api.maps.model;

public class BitmapDescriptor {
    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
