// Stand-in for AMap's search SDK (com.amap.api.services.route): route planning answers from AMap's servers, which cannot be reached here.
package com.amap.api.services.route;

import java.util.List;

public class RideRouteResult {
    private final List<RidePath> paths;

    RideRouteResult(List<RidePath> paths) {
        this.paths = paths;
    }

    public List<RidePath> getPaths() {
        return paths;
    }

    @Override
    public String toString() {
        RidePath p = paths.get(0);
        return "RideRouteResult{distance=" + p.getDistance() + "m, duration=" + p.getDuration() + "s, steps=" + p.getSteps().size() + "}";
    }
}
