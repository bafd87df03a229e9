// Stand-in for AMap's map SDK (com.amap.api.maps.model.CameraPosition): the real map draws through native libraries that cannot run here.
package com.amap.api.maps.model;

public class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
