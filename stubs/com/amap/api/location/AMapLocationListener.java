// Stand-in for AMap's location SDK (com.amap.api.location): positioning needs AMap's device SDK and servers, not available here.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
