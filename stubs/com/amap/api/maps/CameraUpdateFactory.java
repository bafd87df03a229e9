// Stand-in for AMap's map SDK (com.amap.api.maps.CameraUpdateFactory): the real map draws through native libraries that cannot run here.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}
