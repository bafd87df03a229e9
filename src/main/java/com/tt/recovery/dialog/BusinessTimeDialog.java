/*
 * A bottom-sheet hour and minute picker that shows itself from its constructor. The caller fills
 * the hour wheel through initHourPickerView, which also builds the minute wheel. Scrolling the
 * wheels updates hourPos and minutePos. Confirm turns the two selected labels into an "HH:mm"
 * string and an int hour for the subclass's confirmBtn. Confirm stays disabled while either wheel
 * has reported onDown(false) without a matching onDown(true).
 */
package com.tt.recovery.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tt.recovery.R;
import com.tt.recovery.view.LoopListener;
import com.tt.recovery.view.LoopView;

import java.util.ArrayList;
import java.util.List;

public abstract class BusinessTimeDialog extends BaseDialog1 implements View.OnClickListener {

    public LoopView hourLoopView, minuteLoopView;
    /**
     * Indexes of the current selection in hourList and minuteList. They survive list rebuilds and
     * are clamped to the new list size.
     */
    public int hourPos = 0, minutePos = 0;
    /**
     * hourList is created once and only appended to. minuteList is rebuilt each time
     * initMinutePickerView runs.
     */
    private List<String> hourList = new ArrayList<>(), minuteList;
    private String timeStr = "";
    private TextView dialogTitle;
    public Button cancelBtn, confirmBtn;
    public BusinessTimeDialog(@NonNull Context context) {
        super(context);
        this.setContentView(R.layout.layout_business_picker);
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;//开启宽度为全屏
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;//高度设置为WRAP_CONTENT
        layoutParams.gravity = Gravity.BOTTOM;//设置开启位置
        window.setAttributes(layoutParams);
        dialogTitle = findViewById(R.id.dialog_title);
        cancelBtn = findViewById(R.id.btn_cancel);
        confirmBtn = findViewById(R.id.btn_confirm);
        hourLoopView = findViewById(R.id.picker_hour);
        minuteLoopView = findViewById(R.id.picker_minute);
        hourLoopView.setNotLoop();
        minuteLoopView.setNotLoop();
        hourLoopView.setTextSize(14);
        minuteLoopView.setTextSize(14);
        hourLoopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                BusinessTimeDialog.this.hourPos = item;
                // Resets the minute wheel's scroll before rebuilding it for the new hour.
                // minutePos itself is kept and applied again.
                minuteLoopView.setTotalScrollY(0);
                BusinessTimeDialog.this.initMinutePickerView();
            }

            @Override
            public void onDown(boolean isTouch) {
                buEnabled(isTouch);
            }
        });
        minuteLoopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                BusinessTimeDialog.this.minutePos = item;
            }

            @Override
            public void onDown(boolean isTouch) {
                buEnabled(isTouch);
            }
        });
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        // Shown here, before the caller has filled the wheels with initHourPickerView.
        this.show();
    }


    /**
     * Counts onDown(false) calls against onDown(true) calls from both wheels. Zero means no wheel
     * is holding the confirm button off.
     */
    int selenum = 0;

    /**
     * Example: the hour wheel reports false (count 1, confirm disabled and grey). The minute wheel
     * reports false (count 2). The hour wheel reports true (count 1, early return, still
     * disabled). The minute wheel reports true (count 0, confirm enabled and red).
     */
    protected void buEnabled(boolean isTouch) {
        if (isTouch)
            selenum--;
        else {
            selenum++;
        }
        if (selenum != 0&&isTouch) {
            return;
        } else {
            confirmBtn.setEnabled(isTouch);
            if (isTouch){
                confirmBtn.setTextColor(Color.parseColor("#de2f00"));
            }else {
                confirmBtn.setTextColor(Color.parseColor("#EDEDED"));
            }
        }

    }

    /**
     * type 1 lists hours 00 to 22 and shows cancel. Any other type lists the hours after nowHour
     * up to 23 and hides cancel. Example: nowHour 20 gives 21时, 22时 and 23时. For nowHour 23 the
     * list is empty, and the clamp below sets hourPos to -1.
     */
    public void initHourPickerView(int type, int nowHour) {
        if (type == 1) {
            for (int i = 0; i < 23; i++) {
                hourList.add(format2LenStr(i) + "时");
            }
            cancelBtn.setVisibility(View.VISIBLE);
        } else {
            for (int i = nowHour+1; i < 24; i++) {
                hourList.add(format2LenStr(i) + "时");
            }
            cancelBtn.setVisibility(View.GONE);
        }
        hourLoopView.setArrayList((ArrayList) hourList);
        // Only the upper bound is checked. It pulls a previously chosen position back inside the
        // new list.
        if (hourPos > hourList.size() - 1) {
            hourPos = hourList.size() - 1;
        }
        hourLoopView.setInitPosition(hourPos);
        initMinutePickerView();


    }

    /**
     * Always lists 00分 to 59分, whatever hour is selected, and clamps minutePos to 59 at most.
     */
    private void initMinutePickerView() {
        minuteList = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            minuteList.add(format2LenStr(i) + "分");
        }
        minuteLoopView.setArrayList((ArrayList) minuteList);
        if (minutePos > minuteList.size() - 1) {
            minutePos = minuteList.size() - 1;
        }
        minuteLoopView.setInitPosition(minutePos);
    }

    public static String format2LenStr(int num) {
        // Pads to two digits: 7 becomes "07" and 15 stays "15".
        return (num < 10) ? "0" + num : String.valueOf(num);
    }

    public void setTitle(String text){
        if (dialogTitle!=null){
            dialogTitle.setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                BusinessTimeDialog.this.dismiss();
                break;
            case R.id.btn_confirm:
                StringBuffer sb = new StringBuffer();
                // Strips the one-character unit from each label, so "09时" and "05分" give "09:05".
                // The hour label is parsed again to pass 9 as an int.
                sb.append(hourList.get(hourPos).substring(0, hourList.get(hourPos).length() - 1));
                sb.append(":");
                sb.append(minuteList.get(minutePos).substring(0, minuteList.get(minutePos).length() - 1));
                timeStr = sb.toString();
                confirmBtn(timeStr,Integer.parseInt(hourList.get(hourPos).substring(0, hourList.get(hourPos).length() - 1)));
                break;
        }
        // Both buttons reach this dismiss, so the dialog closes after confirmBtn returns. Cancel
        // dismisses twice.
        this.dismiss();
    }

    /**
     * Receives the "HH:mm" string and the selected hour as an int.
     */
    protected abstract void confirmBtn(String endTimeStr,int hour);
}
