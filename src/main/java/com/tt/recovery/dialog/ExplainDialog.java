/*
 * An explanation dialog with one scrollable text block and a single button. Pressing the button
 * calls onSubmit and then dismisses. Unlike the bottom sheets, it keeps the BaseDialog1 window
 * defaults and its constructor does not show it, so the caller must call show().
 */
package com.tt.recovery.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

/**
 * 说明弹框
 */
public abstract class ExplainDialog extends BaseDialog1 {
    private TextView tv_name, tv_submit;
    private NestedScrollView explain_sv;
    private Context context;
    public ExplainDialog(Context context) {
        super(context);
        this.setContentView(R.layout.dialog_explain);
        this.context = context;
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_submit = (TextView) findViewById(R.id.tv_btn);
        explain_sv = (NestedScrollView) findViewById(R.id.explain_sv);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
                dismiss();
            }
        });
    }

    /**
     * text is converted by BaseApplication.getHTMLStr before display. gravity aligns it, and
     * height goes to the scaling helper's loadViewMaxHeight for the scroll view.
     */
    public void setContent(String text,int gravity,int height){
        if (tv_name!=null){
            tv_name.setText(BaseApplication.getHTMLStr(text));
            tv_name.setGravity(gravity);
        }
        if (explain_sv!=null){
            ScaleScreenHelperFactory.getInstance().loadViewMaxHeight(explain_sv,height);
        }
    }

    public void setSubmitText(String text){
        if (tv_submit!=null){
            tv_submit.setText(text);
        }
    }

    public abstract void onSubmit();
}
