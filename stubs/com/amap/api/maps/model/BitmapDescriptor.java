// Stand-in for AMap's map SDK (com.amap.api.maps.model.BitmapDescriptor): the real map draws through native libraries that cannot run here.
// Holds the drawable resource; the stand-in MapView decodes it with its own Resources.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
