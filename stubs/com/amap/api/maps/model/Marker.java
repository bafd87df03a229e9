// Stand-in for AMap's map SDK (com.amap.api.maps.model.Marker): the real map draws through native libraries that cannot run here.
package com.amap.api.maps.model;

import java.util.List;

/**
 * Holds its options and runs the redraw callback after showing its info window or removing itself
 * from the owner list.
 */
public class Marker {
    private final MarkerOptions options;
    private final List<Marker> owner;
    private final Runnable redraw;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options, List<Marker> owner, Runnable redraw) {
        this.options = options;
        this.owner = owner;
        this.redraw = redraw;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public String getTitle() {
        return options.getTitle();
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
        redraw.run();
    }

    public void remove() {
        owner.remove(this);
        redraw.run();
    }
}
