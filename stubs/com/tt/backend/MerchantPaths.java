// Part of the stand-in for the app's backend (see Backend): the paths of the merchant side: settlement, store, products, coupons, take-out orders.
package com.tt.backend;

final class MerchantPaths {
    private MerchantPaths() {
    }

    static void add(Backend b) {
    }
}
