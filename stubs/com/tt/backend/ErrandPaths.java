// Part of the stand-in for the app's backend (see Backend): the paths of errands: price, orders.
package com.tt.backend;

final class ErrandPaths {
    private ErrandPaths() {
    }

    static void add(Backend b) {
    }
}
