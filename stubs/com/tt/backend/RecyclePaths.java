// Part of the stand-in for the app's backend (see Backend): the paths of recycling pickup: home lists, regions, addresses, orders, rating.
package com.tt.backend;

final class RecyclePaths {
    private RecyclePaths() {
    }

    static void add(Backend b) {
    }
}
