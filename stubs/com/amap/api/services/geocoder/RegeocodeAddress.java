/* Stand-in for the AMap search SDK address found by reverse geocoding. */
package com.amap.api.services.geocoder;

/**
 * Only three values here; the SDK class also gives province, township and nearby places.
 */
public class RegeocodeAddress {
    private final String formatAddress;
    private final String city;
    private final String district;

    RegeocodeAddress(String formatAddress, String city, String district) {
        this.formatAddress = formatAddress;
        this.city = city;
        this.district = district;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
