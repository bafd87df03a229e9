/*
 * Swaps in a temporary listener only for the confirm click: the parent's onClick calls its
 * onDatePickCompleted, which parses the hour and minute after the space in the date text and
 * forwards them to the real listener, and the original listener is put back afterwards.
 */
package com.tt.recovery.dialog;

import android.view.View;

/**
 * DatePickerDialog whose confirm reports through OnDatePickedListener.onDateTimePickCompleted,
 * with the picked hour and minute as numbers, instead of onDatePickCompleted.
 */
public class DateTimePickerDialog extends DatePickerDialog {

    public DateTimePickerDialog(Builder builder) {
        super(builder);
    }

    @Override
    public void onClick(View v) {
        final OnDatePickedListener listener = mListener;
        if (v == confirmBtn && listener != null) {
            mListener = new OnDatePickedListener() {
                @Override
                public void onDatePickCompleted(int year, int month, int day, String date) {
                    // Takes the text after the first space, for example "14:30" gives hour 14 and
                    // minute 30; with no space, the whole string is split.
                    String[] time = date.substring(date.indexOf(' ') + 1).split(":");
                    listener.onDateTimePickCompleted(year, month, day, Integer.parseInt(time[0]), Integer.parseInt(time[1]));
                }

                @Override
                public void onDateTimePickCompleted(int year, int month, int day, int hour, int minute) {
                }
            };
        }
        super.onClick(v);
        // Restored after every click so later clicks and callers see the original listener again.
        mListener = listener;
    }
}
