// Stand-in for AMap's search SDK (com.amap.api.services.route): route planning answers from AMap's servers, which cannot be reached here.
// The app receives this type in a callback but never asks for it.
package com.amap.api.services.route;

public class BusRouteResult {
    private BusRouteResult() {
    }
}
