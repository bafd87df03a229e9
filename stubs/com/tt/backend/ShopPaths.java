// Part of the stand-in for the app's backend (see Backend): the paths of shops, take-out and coupons for customers.
package com.tt.backend;

final class ShopPaths {
    private ShopPaths() {
    }

    static void add(Backend b) {
    }
}
