package com.tt.recovery.util;

import com.amap.api.track.query.model.LatestPointResponse;
import com.amap.api.track.query.model.OnTrackListener;
import com.amap.api.track.query.model.QueryTerminalResponse;

/**
 * OnTrackListener that ignores every answer, so a caller overrides only the ones it asked for.
 */
public class SimpleOnTrackListener implements OnTrackListener {
    @Override
    public void onQueryTerminalCallback(QueryTerminalResponse response) {
    }

    @Override
    public void onLatestPointCallback(LatestPointResponse response) {
    }
}
