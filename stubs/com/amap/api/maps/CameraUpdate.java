// Stand-in for AMap's map SDK (com.amap.api.maps.CameraUpdate): the real map draws through native libraries that cannot run here.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
