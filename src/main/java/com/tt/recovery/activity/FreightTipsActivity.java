/*
 * Shows a fixed freight tips screen from the activity_freight_tips layout, with its title set and
 * the title bar spacer given the status bar height; its one handled tap, on left_ll, closes it.
 */
package com.tt.recovery.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

public class FreightTipsActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(value = R.id.left_ll ,isClick = true)
    private LinearLayout leftLl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freight_tips);
        titleTv.setText("运费提示");
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());

    }

    /**
     * Only left_ll is matched; any other id falls through and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_ll:
                finish();
                break;
        }
    }
}
