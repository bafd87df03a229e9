// Stand-in for AMap's location SDK (com.amap.api.location): positioning needs AMap's device SDK and servers, not available here.
package com.amap.api.location;

public class AMapLocationClientOption {
    /** The one mode asked for: the client reads both the GPS and the network provider. */
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    private boolean onceLocation;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        onceLocation = once;
        return this;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }
}
