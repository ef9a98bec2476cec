/* Stand-in for the AMap search SDK walking route result (walking routes are not requested by the app). */
package com.amap.api.services.route;

import java.util.List;

public class WalkRouteResult {
    private List<Path> paths;

    public List<Path> getPaths() {
        return paths;
    }
}
