/*
 * Base dialog that applies the BaseDialog1 style. After each layout is inflated, it passes the
 * window's whole view tree to the screen scaling helper.
 */
package com.tt.recovery.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import com.tt.recovery.R;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

public class BaseDialog1 extends Dialog {

    public BaseDialog1(Context context) {
        super(context, R.style.BaseDialog1);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView());
    }
}
