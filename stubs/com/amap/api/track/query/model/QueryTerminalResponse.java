// Stand-in for AMap's track service (com.amap.api.track): terminals and their points live on AMap's servers, which cannot be reached here.
package com.amap.api.track.query.model;

public class QueryTerminalResponse extends BaseResponse {
    private final long tid;

    /** tid 0: the service knows no terminal of that name. */
    public QueryTerminalResponse(long tid) {
        this.tid = tid;
    }

    public long getTid() {
        return tid;
    }
}
