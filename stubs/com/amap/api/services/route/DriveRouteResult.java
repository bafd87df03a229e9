// Stand-in for AMap's search SDK (com.amap.api.services.route): route planning answers from AMap's servers, which cannot be reached here.
package com.amap.api.services.route;

import java.util.List;

public class DriveRouteResult extends RouteResult<DrivePath> {
    DriveRouteResult(List<DrivePath> paths) {
        super(paths);
    }
}
