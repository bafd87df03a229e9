/*
 * Plain dialog that shows one line of text set through setText; it adds no buttons or dismiss
 * logic of its own, so callers show and close it.
 */
package com.tt.recovery.dialog;

import android.content.Context;
import android.widget.TextView;

import com.tt.recovery.R;

public class ToastDialog extends BaseDialog1 {
    private Context context;
    private TextView tv_toast;

    public ToastDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_toast);
        this.context=context;
        tv_toast=findViewById(R.id.tv_toast);

    }
    public void setText(String str){
       if(tv_toast!=null){
           tv_toast.setText(str);
       }
    }
}
