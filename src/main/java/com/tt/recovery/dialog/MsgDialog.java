/*
 * A message dialog with a title, a body text and one button. The button runs onSubmit and then
 * dismisses. The constructor does not show it, so callers set the texts and call show()
 * themselves.
 */
package com.tt.recovery.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tt.recovery.R;

public abstract class MsgDialog extends BaseDialog1 {
    private Context context;
    private TextView tv_name, tv_submit,msgTitleTv;
    public MsgDialog(Context context) {
        super(context);
        this.setContentView(R.layout.dialog_msg);
        this.context = context;
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        msgTitleTv = findViewById(R.id.msg_title_tv);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
                dismiss();
            }
        });
    }

    public void setTitleText(String text){
        if (msgTitleTv!=null)
            msgTitleTv.setText(text);
    }

    public void setMsg(String text) {
        if (tv_name != null) {
            tv_name.setText(text);
        }
    }

    /**
     * setMsgColor and setBtnColor take color resource ids, not color values, and resolve them
     * through the stored context.
     */
    public void setMsgColor(int color) {
        if (tv_name != null) {
            tv_name.setTextColor(context.getResources().getColor(color));
        }
    }

    public void setBtnColor(int color) {
        if (tv_submit != null) {
            tv_submit.setTextColor(context.getResources().getColor(color));
        }
    }

    public abstract void onSubmit();
}
