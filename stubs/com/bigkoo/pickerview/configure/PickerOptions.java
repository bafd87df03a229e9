// Stand-in for Android-PickerView's com.bigkoo.pickerview.configure.PickerOptions (not served by any
// registry): the settings the builders collect for the picker views.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Public fields the builders set; defaults show only year, month and day wheels, with Chinese
 * labels and button texts.
 */
public class PickerOptions {
    public final Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;
    public OnTimeSelectChangeListener timeSelectChangeListener;
    public String textContentTitle = "", textContentCancel = "取消", textContentConfirm = "确定";
    public int textSizeTitle = 18, textSizeContent = 18;
    public int textColorTitle = 0xFF000000, textColorCancel = 0xFF057DFF, textColorConfirm = 0xFF057DFF,
            textColorCenter = 0xFF2A2A2A;
    public int option1;
    public boolean[] type = {true, true, true, false, false, false};
    public String[] labels = {"年", "月", "日", "时", "分", "秒"};
    public Calendar date, startDate, endDate;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
