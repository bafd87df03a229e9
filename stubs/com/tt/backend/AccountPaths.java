// Part of the stand-in for the app's backend (see Backend): the paths of accounts: register, login, passwords, profile, settings, feedback, sharing.
package com.tt.backend;

final class AccountPaths {
    private AccountPaths() {
    }

    static void add(Backend b) {
    }
}
