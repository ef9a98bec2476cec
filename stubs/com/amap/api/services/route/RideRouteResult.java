/* Stand-in for the AMap search SDK cycling route result (cycling routes are not requested by the app). */
package com.amap.api.services.route;

public class RideRouteResult {
}
