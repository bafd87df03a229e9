// Stand-in for AMap's track service (com.amap.api.track): terminals and their points live on AMap's servers, which cannot be reached here.
// Answers a terminal's latest point from the positions reported to it: a short list of riders (terminal name =
// rider id) loaded below. Answers arrive on the main thread.
package com.amap.api.track;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.track.query.entity.LatestPoint;
import com.amap.api.track.query.entity.Point;
import com.amap.api.track.query.model.LatestPointRequest;
import com.amap.api.track.query.model.LatestPointResponse;
import com.amap.api.track.query.model.OnTrackListener;
import com.amap.api.track.query.model.QueryTerminalRequest;
import com.amap.api.track.query.model.QueryTerminalResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AMapTrackClient {
    private static final List<String> TERMINALS = new ArrayList<>();
    private static final Map<Long, Point> LATEST = new HashMap<>();

    static {
        String[][] riders = {{"1", "34.7578", "113.6651"}, {"2", "34.7650", "113.6885"}, {"3", "34.7495", "113.6402"}};
        for (String[] r : riders) {
            reportPosition(r[0], Double.parseDouble(r[1]), Double.parseDouble(r[2]));
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    public AMapTrackClient(Context context) {
    }

    /** Records a terminal's newest position (terminals are created on their first report). */
    private static synchronized void reportPosition(String terminalName, double lat, double lng) {
        if (!TERMINALS.contains(terminalName)) {
            TERMINALS.add(terminalName);
        }
        LATEST.put((long) TERMINALS.indexOf(terminalName) + 1, new Point(lat, lng, System.currentTimeMillis(), 10f));
    }

    // Nothing is gathered or uploaded from this device, so the upload settings have no effect.
    public void setInterval(int gatherInterval, int packInterval) {
    }

    public void setCacheSize(int size) {
    }

    public void setLocationMode(int mode) {
    }

    public void queryTerminal(QueryTerminalRequest request, OnTrackListener listener) {
        final long tid;
        synchronized (AMapTrackClient.class) {
            tid = TERMINALS.indexOf(request.getTerminal()) + 1;
        }
        handler.post(() -> listener.onQueryTerminalCallback(new QueryTerminalResponse(tid)));
    }

    public void queryLatestPoint(LatestPointRequest request, OnTrackListener listener) {
        final Point p;
        synchronized (AMapTrackClient.class) {
            p = LATEST.get(request.getTerminalId());
        }
        final LatestPointResponse response = new LatestPointResponse(p == null ? null : new LatestPoint(p), "terminal not found");
        handler.post(() -> listener.onLatestPointCallback(response));
    }
}
