/* Stand-in for the AMap search SDK geocoding result (forward geocoding is not requested by the app). */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
