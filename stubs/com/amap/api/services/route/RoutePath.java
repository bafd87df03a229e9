// Not part of AMap's search SDK: the body the stand-in DrivePath and RidePath share.
package com.amap.api.services.route;

import java.util.List;

class RoutePath<S> {
    private final float distance;
    private final long duration;
    private final List<S> steps;

    RoutePath(float distance, long duration, List<S> steps) {
        this.distance = distance;
        this.duration = duration;
        this.steps = steps;
    }

    /** Metres. */
    public float getDistance() {
        return distance;
    }

    /** Seconds. */
    public long getDuration() {
        return duration;
    }

    public List<S> getSteps() {
        return steps;
    }
}
