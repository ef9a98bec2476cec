/* Stand-in for the AMap search SDK driving route result. */
package com.amap.api.services.route;

import java.util.List;

public class DriveRouteResult {
    private final List<Path> paths;

    DriveRouteResult(List<Path> paths) {
        this.paths = paths;
    }

    public List<Path> getPaths() {
        return paths;
    }
}
