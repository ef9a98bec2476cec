/* Stand-in for the AMap location SDK position fix (see AMapLocationClient for where it comes from). */
package com.amap.api.location;

/**
 * Error code is always 0 and accuracy 10 metres in this stub; AMap reports both for each fix.
 */
public class AMapLocation {
    private final double latitude;
    private final double longitude;
    private final String city;
    private final String district;
    private final long time = System.currentTimeMillis();

    AMapLocation(double latitude, double longitude, String city, String district) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.district = district;
    }

    public int getErrorCode() {
        return 0;
    }

    public String getErrorInfo() {
        return "success";
    }

    /** 1: a satellite fix. */
    public int getLocationType() {
        return 1;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAccuracy() {
        return 10f;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public long getTime() {
        return time;
    }
}
