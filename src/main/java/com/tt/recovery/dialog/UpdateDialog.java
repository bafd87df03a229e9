/*
 * Bottom sheet with a title, two action buttons and a cancel control, shown as soon as it is
 * constructed; subclasses define onLeft and onRight. The inType flag set through setType decides
 * whether clicks close it: 0 closes it on every click, and any other value leaves closing to the
 * subclass.
 */
package com.tt.recovery.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tt.recovery.R;

public abstract class UpdateDialog extends BaseDialog1 implements View.OnClickListener{
    private Context context;
    private TextView dialog_cancel,dialog_left_tv,dialog_right_tv,dialog_title;
    private int inType=0;

    public UpdateDialog(Context context) {
        super(context);
        this.context = context;
        setContentView(R.layout.dialog_update);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        // Shown before initView, so setters called after construction update a dialog that is
        // already on screen.
        show();
        initView();
    }

    private void initView() {
        dialog_left_tv = (TextView) findViewById(R.id.dialog_left_tv);
        dialog_left_tv.setOnClickListener(this);
        dialog_right_tv = (TextView) findViewById(R.id.dialog_right_tv);
        dialog_right_tv.setOnClickListener(this);
        dialog_cancel = (TextView) findViewById(R.id.dialog_cancel);
        dialog_cancel.setOnClickListener(this);
        dialog_title=findViewById(R.id.dialog_empty_title);
    }
    /**
     * A String argument selects this overload rather than Dialog.setTitle(CharSequence), so the
     * text goes to the layout's title view, not the window title.
     */
    public void setTitle(String title){
        if(dialog_title!=null){
            dialog_title.setText(title);
        }
    }
    /**
     * Takes a color resource id and resolves it through the context's resources.
     */
    public void setLeftColor(int id){
        if(dialog_left_tv!=null){
            dialog_left_tv.setTextColor(context.getResources().getColor(id));
        }
    }
    public void setLeftText(String text){
        if(dialog_left_tv!=null){
            dialog_left_tv.setText(text);
        }
    }
    public void setRightText(String text){
        if(dialog_right_tv!=null){
            dialog_right_tv.setText(text);
        }
    }
    /**
     * With a non-zero type, cancel does nothing and the buttons only run their callbacks. Back
     * presses and outside taps still close the dialog, because it is cancelable.
     */
    public void setType(int type){
        inType=type;
    }

    protected abstract void onLeft();

    protected abstract void onRight();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_cancel:
                if(inType==0){
                    this.dismiss();
                }

                break;
            case R.id.dialog_left_tv:
                onLeft();
                break;
            case R.id.dialog_right_tv:
                onRight();
                break;
        }
        if(inType==0){
            dismiss();
        }
    }
}
