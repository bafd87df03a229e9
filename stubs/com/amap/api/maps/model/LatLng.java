// Stand-in for AMap's map SDK (com.amap.api.maps.model.LatLng): the real map draws through native libraries that cannot run here.
package com.amap.api.maps.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
