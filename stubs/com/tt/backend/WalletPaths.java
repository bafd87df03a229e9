// Part of the stand-in for the app's backend (see Backend): the paths of the wallet: balance, recharge, withdrawal, ledger.
package com.tt.backend;

final class WalletPaths {
    private WalletPaths() {
    }

    static void add(Backend b) {
    }
}
