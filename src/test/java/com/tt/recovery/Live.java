package com.tt.recovery;

import com.tt.backend.Backend;

/** The jobs' tests run against the server stand-in: one shared start, its data file reloaded for each test. */
final class Live {
    private Live() {
    }

    static Backend backend() throws Exception {
        Backend backend = Backend.start();
        backend.store.load();
        return backend;
    }
}
