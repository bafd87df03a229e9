// Stand-in for AMap's track service (com.amap.api.track): terminals and their points live on AMap's servers, which cannot be reached here.
package com.amap.api.track.query.model;

public interface OnTrackListener {
    void onQueryTerminalCallback(QueryTerminalResponse response);

    void onLatestPointCallback(LatestPointResponse response);
}
