// Stand-in for AMap's map SDK (com.amap.api.maps.UiSettings): the real map draws through native libraries that cannot run here.
// The plain surface neither rotates nor tilts; the settings are accepted.
package com.amap.api.maps;

public class UiSettings {

    UiSettings() {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setTiltGesturesEnabled(boolean enabled) {
    }
}
