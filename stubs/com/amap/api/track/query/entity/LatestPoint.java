// Stand-in for AMap's track service (com.amap.api.track): terminals and their points live on AMap's servers, which cannot be reached here.
package com.amap.api.track.query.entity;

public class LatestPoint {
    private final Point point;

    public LatestPoint(Point point) {
        this.point = point;
    }

    public Point getPoint() {
        return point;
    }
}
