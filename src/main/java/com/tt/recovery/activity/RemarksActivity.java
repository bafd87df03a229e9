/*
 * Collects a free-text remark and returns it to the caller as the "remarks" extra with RESULT_OK.
 * The "type" extra chooses the hint: 0 picks remarks_hint and any other value picks remarks_hint2.
 * That same hint is reused as the toast for empty input. The soft keyboard is hidden before the
 * screen finishes, whether by the back area, the submit button or the system back key.
 */
package com.tt.recovery.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

public class RemarksActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout leftLl;
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(R.id.remarks_et)
    private EditText remarksEt;
    @BoundView(isClick = true, value = R.id.renarks_submit_tv)
    private TextView renarksSubmitTv;

    /**
     * Read from the "type" extra, defaulting to 0 when it is absent.
     */
    private int inType = 0;
    private String hintStr = "";

    private InputMethodManager inputMethodManager;
    /**
     * Set only when the SDK check in initView passes; hideKeyboard applies the same check, so it
     * never uses this field unassigned.
     */
    protected InputMethodManager inputManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remarks);
        inType = getIntent().getIntExtra("type", 0);
        initView();
    }

    private void initView() {
        titleTv.setText("填写备注");
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inType == 0) {
            hintStr = getResources().getString(R.string.remarks_hint);
        } else {
            hintStr = getResources().getString(R.string.remarks_hint2);
        }
        remarksEt.setHint(hintStr);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                // Hides the keyboard through the edit text's window, then again through whatever
                // view holds focus.
                inputMethodManager.hideSoftInputFromWindow(remarksEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                hideKeyboard();
                finish();
                break;
            case R.id.renarks_submit_tv:
                String remrks = remarksEt.getText().toString().trim();
                // Input is trimmed first, so whitespace alone counts as empty.
                if (remrks.equals("")) {
                    UtilToast.show(hintStr);
                } else if (remrks.length() > 100) {
                    UtilToast.show("备注不能超过100字");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("remarks", remrks);
                    // The caller receives the trimmed text; cancelling or going back leaves the
                    // result unset.
                    setResult(RESULT_OK, intent);
                    hideKeyboard();
                    finish();
                }
                break;
        }
    }

    protected void hideKeyboard() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            // Skipped when the window's soft input mode is already hidden-state; also requires a
            // focused view to supply a window token.
            if (getWindow().getAttributes().softInputMode !=
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                if (getCurrentFocus() != null)
                    inputManager.hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super has started finishing, so the keyboard is hidden on the way out.
        hideKeyboard();
    }
}
