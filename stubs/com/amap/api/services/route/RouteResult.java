// Not part of AMap's search SDK: the body the stand-in DriveRouteResult and RideRouteResult share.
package com.amap.api.services.route;

import java.util.List;

class RouteResult<P extends RoutePath<?>> {
    private final List<P> paths;

    RouteResult(List<P> paths) {
        this.paths = paths;
    }

    public List<P> getPaths() {
        return paths;
    }

    @Override
    public String toString() {
        P p = paths.get(0);
        return getClass().getSimpleName() + "{distance=" + p.getDistance() + "m, duration=" + p.getDuration() + "s, steps=" + p.getSteps().size() + "}";
    }
}
