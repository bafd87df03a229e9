// Stand-in for AMap's map SDK (com.amap.api.maps.model.BitmapDescriptorFactory): the real map draws through native libraries that cannot run here.
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
