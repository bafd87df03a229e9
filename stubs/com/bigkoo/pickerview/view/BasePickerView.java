// Stand-in for Android-PickerView's com.bigkoo.pickerview.view.BasePickerView (not served by any
// registry): a bottom dialog with cancel, title and confirm above a row of NumberPicker wheels.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

/**
 * The wheels here are platform NumberPicker views inside a Dialog, whereas the library draws its
 * own WheelView and, unless isDialog(true) is set, attaches the picker to the activity's decor
 * view instead.
 */
public abstract class BasePickerView {
    protected final PickerOptions options;
    protected final LinearLayout wheels;
    private final LinearLayout container;
    private final Dialog dialog;
    private View clickView;

    protected BasePickerView(PickerOptions options) {
        this.options = options;
        Context c = options.context;
        container = new LinearLayout(c);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(c);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFFF5F5F5);
        TextView cancel = text(options.textContentCancel, options.textColorCancel, 17);
        cancel.setOnClickListener(v -> dismiss());
        TextView submit = text(options.textContentConfirm, options.textColorConfirm, 17);
        submit.setOnClickListener(v -> {
            returnData(clickView);
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(text(options.textContentTitle, options.textColorTitle, options.textSizeTitle),
                new LinearLayout.LayoutParams(0, -2, 1));
        bar.addView(submit);
        container.addView(bar, -1, (int) px(TypedValue.COMPLEX_UNIT_DIP, 44));
        wheels = new LinearLayout(c);
        container.addView(wheels, -1, -2);
        dialog = new Dialog(c);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(container, new ViewGroup.LayoutParams(-1, -2));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(-1, -2);
        }
    }

    private float px(int unit, float size) {
        return TypedValue.applyDimension(unit, size, options.context.getResources().getDisplayMetrics());
    }

    private TextView text(String text, int color, int sizeSp) {
        TextView tv = new TextView(options.context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(sizeSp);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) px(TypedValue.COMPLEX_UNIT_DIP, 15);
        tv.setPadding(pad, 0, pad, 0);
        return tv;
    }

    protected NumberPicker wheel() {
        NumberPicker p = new NumberPicker(options.context);
        p.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        p.setWrapSelectorWheel(false);
        // NumberPicker gained setTextColor and setTextSize only in API 29, so on older Android the
        // centre colour and content size are not applied, unlike the library, which always applies
        // them.
        if (Build.VERSION.SDK_INT >= 29) {
            p.setTextColor(options.textColorCenter);
            p.setTextSize(px(TypedValue.COMPLEX_UNIT_SP, options.textSizeContent));
        }
        wheels.addView(p, new LinearLayout.LayoutParams(0, -2, 1));
        return p;
    }

    /** Shows values on the wheel (hidden when there are none) and selects index, kept in range. */
    protected static void fill(NumberPicker p, String[] values, int index) {
        p.setVisibility(values.length == 0 ? View.INVISIBLE : View.VISIBLE);
        p.setDisplayedValues(null);
        p.setMinValue(0);
        p.setMaxValue(Math.max(0, values.length - 1));
        p.setDisplayedValues(values.length == 0 ? new String[]{""} : values);
        p.setValue(Math.max(0, Math.min(index, values.length - 1)));
    }

    protected abstract void returnData(View clickView);

    public void show() {
        dialog.show();
    }

    /** Shows the picker; v is handed back to the select listener. */
    public void show(View v) {
        clickView = v;
        show();
    }

    /**
     * dismiss() is private here, while the library's BasePickerView exposes it publicly, so this
     * picker closes only through its buttons or the Dialog from getDialog().
     */
    private void dismiss() {
        dialog.dismiss();
    }

    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return container;
    }
}
