/*
 * Builds a dialog with no title whose only content is a PayPassView, spreads it across the full
 * width at the bottom of the screen over a transparent background, and shows it from the
 * constructor, so creating one also displays it. Callers reach the pad through getPayViewPass.
 */
package com.tt.recovery.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.tt.recovery.view.PayPassView;

/**
 * Bottom sheet holding the payment password pad; it shows itself as soon as it is built.
 */
public class PayPassDialog extends Dialog {
    private final PayPassView payPassView;

    public PayPassDialog(Context context) {
        super(context);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        payPassView = new PayPassView(context, null);
        setContentView(payPassView);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        // Touches outside do not dismiss it; the back key is not changed here.
        setCanceledOnTouchOutside(false);
        show();
    }

    public PayPassView getPayViewPass() {
        return payPassView;
    }
}
