// Stand-in for AMap's track service (com.amap.api.track): terminals and their points live on AMap's servers, which cannot be reached here.
package com.amap.api.track.query.model;

public class QueryTerminalRequest {
    private final String terminal;

    public QueryTerminalRequest(long sid, String terminal) {
        this.terminal = terminal;
    }

    public String getTerminal() {
        return terminal;
    }
}
