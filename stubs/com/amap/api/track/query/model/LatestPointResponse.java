// Stand-in for AMap's track service (com.amap.api.track): terminals and their points live on AMap's servers, which cannot be reached here.
package com.amap.api.track.query.model;

import com.amap.api.track.query.entity.LatestPoint;

public class LatestPointResponse extends BaseResponse {
    private final LatestPoint latestPoint;

    /** A null point makes a failed response carrying errorMsg. */
    public LatestPointResponse(LatestPoint latestPoint, String errorMsg) {
        this.latestPoint = latestPoint;
        this.errorMsg = latestPoint == null ? errorMsg : null;
    }

    public LatestPoint getLatestPoint() {
        return latestPoint;
    }
}
