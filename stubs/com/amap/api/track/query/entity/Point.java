// Stand-in for AMap's track service (com.amap.api.track): terminals and their points live on AMap's servers, which cannot be reached here.
package com.amap.api.track.query.entity;

public class Point {
    private final double lat;
    private final double lng;
    private final long time;
    private final float accuracy;

    public Point(double lat, double lng, long time, float accuracy) {
        this.lat = lat;
        this.lng = lng;
        this.time = time;
        this.accuracy = accuracy;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    /** Milliseconds since the epoch. */
    public long getTime() {
        return time;
    }

    /** Metres. */
    public float getAccuracy() {
        return accuracy;
    }
}
