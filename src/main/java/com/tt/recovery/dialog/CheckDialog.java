/*
 * A bottom-anchored sheet with two options that appears from its constructor. Tapping the top or
 * bottom row runs the subclass's TopButton or BottomButton and then closes the dialog; the cancel
 * view only closes it. The row labels are set afterwards with setTopText and setBottomText.
 */
package com.tt.recovery.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tt.recovery.R;

public abstract class CheckDialog extends BaseDialog1 implements View.OnClickListener {
    private TextView dialog_top_tv, dialog_bottom_tv, btn_cancel;
    private LinearLayout dialog_top_layout, dialog_bottom_layout;
    public CheckDialog(@NonNull Context context) {
        super(context);
        this.setContentView(R.layout.dialog_check);
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;//开启宽度为全屏
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;//高度设置为WRAP_CONTENT
        layoutParams.gravity = Gravity.BOTTOM;//设置开启位置
        window.setAttributes(layoutParams);
        // Shown inside the constructor, so callers only build the dialog and then set its texts.
        this.show();
        dialog_top_layout = findViewById(R.id.dialog_top_layout);
        dialog_bottom_layout = findViewById(R.id.dialog_bottom_layout);
        dialog_top_tv = findViewById(R.id.dialog_top_tv);
        dialog_bottom_tv = findViewById(R.id.dialog_bottom_tv);
        btn_cancel = findViewById(R.id.btn_cancel);
        dialog_top_layout.setOnClickListener(this);
        dialog_bottom_layout.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

    }
    /**
     * Does nothing if the layout has no dialog_top_tv view. setBottomText follows the same rule.
     */
    public void setTopText(String title){
        if (dialog_top_tv!=null){
            dialog_top_tv.setText(title);
        }
    }
    public void setBottomText(String title){
        if (dialog_bottom_tv!=null){
            dialog_bottom_tv.setText(title);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_cancel:
                CheckDialog.this.dismiss();
                break;
            case R.id.dialog_top_layout:
                TopButton();
                break;
            case R.id.dialog_bottom_layout:
                BottomButton();
                break;
        }
        // Every click ends here, including the top and bottom rows, so the dialog closes once the
        // callback has returned.
        this.dismiss();
    }
    /**
     * Called from onClick before the dialog is dismissed.
     */
    protected abstract void TopButton();
    protected abstract void  BottomButton();

}
