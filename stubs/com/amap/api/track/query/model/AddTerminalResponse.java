// Stand-in for AMap's track service (com.amap.api.track): terminals and their points live on AMap's servers, which cannot be reached here.
// Only named by OnTrackListener; this stand-in never sends one.
package com.amap.api.track.query.model;

public class AddTerminalResponse extends BaseResponse {
    private AddTerminalResponse() {
    }
}
