// Part of the stand-in for the app's backend (see Backend): the paths of the second-hand market: goods, orders, shipping, refunds.
package com.tt.backend;

final class UsedPaths {
    private UsedPaths() {
    }

    static void add(Backend b) {
    }
}
