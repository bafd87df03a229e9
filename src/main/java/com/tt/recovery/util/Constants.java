package com.tt.recovery.util;

/**
 * Shared values. TERMINAL_NAME is the AMap track terminal (the rider id) of the order being shown.
 */
public class Constants {
    public static String TERMINAL_NAME = "";
}
