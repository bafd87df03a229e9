/*
 * Bottom-anchored, full-width sheet with two share choices and a cancel row; subclasses supply the
 * weixin and pengyouquan actions. The constructor builds, positions and shows the dialog itself,
 * then wires all three rows to onClick, which runs the matching callback and then dismisses.
 */
package com.tt.recovery.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tt.recovery.R;

public abstract class ShareDialog extends BaseDialog1 implements View.OnClickListener{

    private TextView dialog_cancel;
    private Context context;
    private LinearLayout weixin_ll, pengyouquan_ll;

    public ShareDialog(Context context) {
        super(context);
        this.context = context;
        setContentView(R.layout.dialog_share);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // MATCH_PARENT width with BOTTOM gravity stretches the window across the screen and pins
        // it to the bottom edge, while the height follows the layout's content.
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        // The dialog is already on screen when the constructor returns, so callers need not call
        // show().
        show();
        initView();

    }

    private void initView() {
        dialog_cancel = (TextView) findViewById(R.id.dialog_cancel);
        dialog_cancel.setOnClickListener(this);
        weixin_ll = (LinearLayout) findViewById(R.id.weixin_ll);
        weixin_ll.setOnClickListener(this);
        pengyouquan_ll = (LinearLayout) findViewById(R.id.pengyouquan_ll);
        pengyouquan_ll.setOnClickListener(this);

    }

    /***微信*/
    protected abstract void weixin();

    /***朋友圈*/
    protected abstract void pengyouquan();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_cancel:
                this.dismiss();
                break;
            case R.id.weixin_ll:
                weixin();
                break;
            case R.id.pengyouquan_ll:
                pengyouquan();
                break;
        }
        // Runs after every case, so the dialog closes once the subclass callback has returned.
        dismiss();
    }
}
