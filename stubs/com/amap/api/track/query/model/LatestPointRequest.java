// Stand-in for AMap's track service (com.amap.api.track): terminals and their points live on AMap's servers, which cannot be reached here.
package com.amap.api.track.query.model;

public class LatestPointRequest {
    private final long terminalId;

    public LatestPointRequest(long sid, long terminalId) {
        this.terminalId = terminalId;
    }

    public long getTerminalId() {
        return terminalId;
    }
}
