package com.tt.recovery.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Calendar helpers for the date pickers. The current-date parts are strings, e.g. "2024", "03".
 */
public class DateUtils {

    /** Days in the month (1-12) of the year, e.g. 29 for 2024-02. */
    public static int getDaysOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Today as "yyyy-MM-dd". */
    public static String getCurrentDate() {
        return format("yyyy-MM-dd");
    }

    public static String getCurrentYear() {
        return format("yyyy");
    }

    public static String getCurrentMonth() {
        return format("MM");
    }

    public static String getCurrentDay() {
        return format("dd");
    }

    private static String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }
}
