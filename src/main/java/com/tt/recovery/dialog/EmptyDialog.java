/*
 * A bottom sheet with a title, left and right actions and a cancel view, shown from its
 * constructor. Clicks on left or right call onLeft or onRight. Whether the dialog then closes
 * depends on inType, which is set through setType. With the default 0, any click closes it. With
 * any other value no click closes it, not even cancel, though outside touches and back still can
 * because setCancelable(true) stays.
 */
package com.tt.recovery.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tt.recovery.R;

public abstract class EmptyDialog extends BaseDialog1 implements View.OnClickListener {
    private TextView dialog_cancel,dialog_left_tv,dialog_right_tv,dialog_title;
    private Context context;
    private  int inType=0;//是否关闭dialog,0是不传，1是不关闭点击事件
    public EmptyDialog(@NonNull Context context) {
        super(context);
        // Kept to resolve color resource ids in setLeftColor.
        this.context=context;
        this.setContentView(R.layout.dialog_empty);
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;//开启宽度为全屏
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;//高度设置为WRAP_CONTENT
        layoutParams.gravity = Gravity.BOTTOM;//设置开启位置
        window.setAttributes(layoutParams);
        this.show();
        // Views are looked up and listeners attached only after show().
        initView();
    }

    private void initView() {
        dialog_left_tv=(TextView) findViewById(R.id.dialog_left_tv);
        dialog_left_tv.setOnClickListener(this);
        dialog_right_tv=(TextView) findViewById(R.id.dialog_right_tv);
        dialog_right_tv.setOnClickListener(this);
        dialog_cancel=(TextView) findViewById(R.id.dialog_cancel);
        dialog_cancel.setOnClickListener(this);
        dialog_title=(TextView) findViewById(R.id.dialog_empty_title);
    }

    public void setTitle(String text){
        if (dialog_title!=null){
            dialog_title.setText(text);
        }
    }

    /**
     * Takes a color resource id, not a color value, and resolves it through the stored context.
     */
    public void setLeftColor(int color){
        if (dialog_left_tv!=null){
            dialog_left_tv.setTextColor(context.getResources().getColor(color));
        }
    }

    public void setLeftText(String text){
        if (dialog_left_tv!=null){
            dialog_left_tv.setText(text);
        }
    }



    public void setRightText(String text){
        if (dialog_right_tv!=null){
            dialog_right_tv.setText(text);
        }
    }

    public void setType(int type){
        this.inType=type;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dialog_left_tv:
                onLeft();
                break;
            case R.id.dialog_right_tv:
                onRight();
                break;
            case R.id.dialog_cancel:
                // Cancel only dismisses when inType is 0, and then the shared check below
                // dismisses a second time.
                if (inType==0)
                    dismiss();
                break;

        }
        // Runs after every branch, so with inType 0 the left and right callbacks run first and
        // then the dialog closes.
        if (inType==0)
        dismiss();
    }

    protected abstract void onLeft();
    protected abstract void onRight();
}
