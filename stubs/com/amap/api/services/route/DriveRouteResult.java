// Stand-in for AMap's search SDK (com.amap.api.services.route): route planning answers from AMap's servers, which cannot be reached here.
package com.amap.api.services.route;

import java.util.List;

public class DriveRouteResult {
    private final List<DrivePath> paths;

    DriveRouteResult(List<DrivePath> paths) {
        this.paths = paths;
    }

    public List<DrivePath> getPaths() {
        return paths;
    }

    @Override
    public String toString() {
        DrivePath p = paths.get(0);
        return "DriveRouteResult{distance=" + p.getDistance() + "m, duration=" + p.getDuration() + "s, steps=" + p.getSteps().size() + "}";
    }
}
