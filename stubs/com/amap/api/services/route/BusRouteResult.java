/* Stand-in for the AMap search SDK bus route result (bus routes are not requested by the app). */
package com.amap.api.services.route;

public class BusRouteResult {
}
