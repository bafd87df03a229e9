// Stand-in for Android-PickerView's com.bigkoo.pickerview.view.TimePickerView (not served by any
// registry): year to second wheels (as setType asks) kept inside the range; confirm returns the Date.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final NumberPicker[] pickers = new NumberPicker[6];
    private final int[] low = new int[6];
    private final Calendar cur = Calendar.getInstance(), start, end;

    public TimePickerView(PickerOptions options) {
        super(options);
        start = options.startDate != null ? options.startDate : new GregorianCalendar(1900, 0, 1);
        end = options.endDate != null ? options.endDate : new GregorianCalendar(2100, 11, 31, 23, 59, 59);
        if (options.date != null) {
            cur.setTimeInMillis(options.date.getTimeInMillis());
        }
        for (int i = 0; i < 6; i++) {
            if (options.type[i]) {
                final int field = FIELDS[i], base = i;
                pickers[i] = wheel();
                pickers[i].setOnValueChangedListener((p, oldValue, newValue) -> changed(field, low[base] + newValue));
            }
        }
        clampAndShow();
    }

    private void changed(int field, int value) {
        int day = field == Calendar.DAY_OF_MONTH ? value : cur.get(Calendar.DAY_OF_MONTH);
        cur.set(Calendar.DAY_OF_MONTH, 1);
        if (field != Calendar.DAY_OF_MONTH) {
            cur.set(field, value);
        }
        cur.set(Calendar.DAY_OF_MONTH, Math.min(day, cur.getActualMaximum(Calendar.DAY_OF_MONTH)));
        clampAndShow();
        if (options.timeSelectChangeListener != null) {
            options.timeSelectChangeListener.onTimeSelectChanged(cur.getTime());
        }
    }

    /** Keeps the date inside the range and gives each wheel the values allowed next to the others. */
    private void clampAndShow() {
        if (cur.before(start)) {
            cur.setTimeInMillis(start.getTimeInMillis());
        } else if (cur.after(end)) {
            cur.setTimeInMillis(end.getTimeInMillis());
        }
        boolean atStart = true, atEnd = true;
        for (int i = 0; i < 6; i++) {
            int f = FIELDS[i];
            int lo = atStart ? start.get(f) : cur.getActualMinimum(f);
            int hi = atEnd ? end.get(f) : cur.getActualMaximum(f);
            atStart &= cur.get(f) == lo;
            atEnd &= cur.get(f) == hi;
            low[i] = lo;
            if (pickers[i] != null) {
                String[] values = new String[hi - lo + 1];
                for (int v = lo; v <= hi; v++) {
                    // Every value carries its label here, whereas the library, given
                    // isCenterLabel(true), draws the label only once beside the centre row.
                    values[v - lo] = (f == Calendar.MONTH ? v + 1 : v) + options.labels[i];
                }
                fill(pickers[i], values, cur.get(f) - lo);
            }
        }
    }

    @Override
    protected void returnData(View clickView) {
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(cur.getTime(), clickView);
        }
    }
}
