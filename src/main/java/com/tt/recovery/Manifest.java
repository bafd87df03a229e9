/*
 * Holds the app's custom JPush message permission name as a constant.
 */
package com.tt.recovery;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.tt.recovery.permission.JPUSH_MESSAGE";
    }
}
