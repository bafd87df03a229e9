/*
 * Collects a phone number and a feedback text and posts them through getFeedBackInsert. The submit
 * tap trims both fields and stops at the first failed check with a toast, checking in this order:
 * phone empty, phone rejected by BaseApplication.isMobile, text empty. The screen closes once the
 * request succeeds.
 */
package com.tt.recovery.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.conn.GetFeedBackInsert;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(value = R.id.left_ll, isClick = true)
    private LinearLayout leftLl;
    @BoundView(R.id.phone_et)
    private EditText phoneEt;
    @BoundView(R.id.content_et)
    private EditText contentEt;
    @BoundView(value = R.id.submit_tv, isClick = true)
    private TextView submitTv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        titleTv.setText("意见反馈");
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_ll:
                finish();
                break;
            case R.id.submit_tv:
                String phone = phoneEt.getText().toString().trim();
                String content = contentEt.getText().toString().trim();
                if(phone.equals("")){
                    UtilToast.show("请输入手机号");
                    return;
                }
                // Format checking is left to BaseApplication.isMobile; the empty check runs first
                // so an empty field gets its own message.
                if(!BaseApplication.isMobile(phone)){
                    UtilToast.show("请输入格式正确的手机号");
                    return;
                }
                if(content.equals("")){
                    UtilToast.show("请简要描述你在使用产品过程中的问题或意见");
                    return;
                }
                getFeedBackInsert.tel = phone;
                getFeedBackInsert.content = content;
                getFeedBackInsert.execute();
                break;
            default:
                break;
        }
    }

    /**
     * Built once as a field; tel and content are assigned right before execute, so a repeated tap
     * resends the latest input.
     */
    private GetFeedBackInsert getFeedBackInsert = new GetFeedBackInsert(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            finish();
        }

        // Shows the toast text the request passes when it ends, so the user sees the server's
        // message.
        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });
}
