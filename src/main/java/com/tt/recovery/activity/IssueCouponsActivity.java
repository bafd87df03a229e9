/*
 * Collects an expiry date, a coupon count and a description, then publishes a coupon for the
 * stored shop id. The date picker is built once during initView, and choosing a date writes the
 * formatted value into time and the label. Submit validates in a fixed order: date, count, then
 * description, showing the hint for the first one that fails. Only when all three pass does it
 * fill GetPublishCoupon and execute it. The request's message is shown in onEnd, and the screen
 * closes only from onSuccess.
 */
package com.tt.recovery.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.conn.GetPublishCoupon;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 发布优惠券
 */
public class IssueCouponsActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(value = R.id.left_ll, isClick = true)
    private LinearLayout leftLl;
    @BoundView(R.id.title_tv)
    private TextView titleTv;

    @BoundView(isClick = true, value = R.id.effective_time_rl)
    private RelativeLayout effectiveTimeRl;
    @BoundView(R.id.effective_time_tv)
    private TextView effectiveTimeTv;
    @BoundView(R.id.coupon_num_et)
    private EditText couponNumEt;
    @BoundView(R.id.coupon_description_et)
    private EditText couponDescriptionEt;
    @BoundView(isClick = true, value = R.id.submit_tv)
    private TextView submitTv;

    /**
     * Built in initTimePicker; onClick checks for null before showing it.
     */
    private TimePickerView pvTime;
    /**
     * Chosen expiry date as yyyy-MM-dd; it stays empty until the user picks one, which blocks
     * submit.
     */
    private String time = "";
    private GetPublishCoupon getPublishCoupon = new GetPublishCoupon(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            // Only a successful publish closes the screen; the message toast comes from onEnd.
            finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_coupons);

        initView();
    }



    private void initView() {
        titleTv.setText("发布优惠券");
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine,
                0, BaseApplication.getstatusBarHeight());

        initTimePicker();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.effective_time_rl:
                if (pvTime != null){
                    pvTime.show(view);
                }
                break;
            case R.id.submit_tv:
                String couponNum = couponNumEt.getText().toString().trim();
                String couponDescription = couponDescriptionEt.getText().toString().trim();
                // Checks run in order and stop at the first failure, so a user missing both the
                // date and the count sees only the date prompt.
                if (time.equals("")){
                    UtilToast.show("请选择有效时间");
                }else if (couponNum.equals("") || isZeroOrUnparseable(couponNum)){
                    UtilToast.show(getResources().getString(R.string.coupon_num_hint));
                }else if (couponDescription.equals("")){
                    UtilToast.show(getResources().getString(R.string.coupon_description_hint));
                }else {
                    getPublishCoupon.businessId = BaseApplication.BasePreferences.readShopId();
                    getPublishCoupon.couponName = couponDescription;
                    getPublishCoupon.endTime = time;
                    // The count is sent as the trimmed text, not as the parsed int.
                    getPublishCoupon.num = couponNum;
                    getPublishCoupon.execute();
                }
                break;
        }
    }

    private void initTimePicker() {
        //设置起始时间
        @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy,MM,dd");
        // Today's date is formatted to text and split on commas to get the year, month and day
        // numbers for the picker range.
        String timeStamp = format.format(System.currentTimeMillis());
        Log.i("format", timeStamp);
        String[] str = timeStamp.split(",");
        int cur_year = Integer.parseInt(str[0]);
        int cur_month = Integer.parseInt(str[1]) - 1;
        int cur_day = Integer.parseInt(str[2]);
        //因为系统Calendar的月份是从0-11的,所以如果是调用Calendar的set方法来设置时间,月份的范围也要是从0-11
        //设置开始时间
        Calendar startDate = Calendar.getInstance();
        // Only the year, month and day are set, so startDate keeps the current time of day from
        // getInstance.
        startDate.set(cur_year, cur_month, cur_day);
        //设置终止时间
        Calendar endDate = Calendar.getInstance();
        // If the current year is N, the range ends on December 31 of year N+20, where 11 is
        // December in Calendar's 0-based months.
        int till_year = cur_year + 20;
        endDate.set(till_year, 11, 31);

        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                Log.e("onTimeSelect", getTime(date));
                Log.i("pvTime", "onTimeSelect");
                time = getTime(date);
                effectiveTimeTv.setTextColor(getResources().getColor(R.color.gray32));
                effectiveTimeTv.setText(time);
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
                .setDate(Calendar.getInstance())// 如果不设置的话，默认是系统时间
                .setType(new boolean[]{true, true, true, false, false, false})
                .setRangDate(startDate, endDate)
                .isDialog(true)  //以对话框样式显示
                .setDecorView(null)
                .build();

        // A dialog exists only because isDialog(true) was set; it is turned into a full-width
        // panel that slides in at the bottom.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {

            // The container stretches to the full width with zero side margins and sits at the
            // bottom of the dialog.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                //修改动画样式
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                //改成Bottom,底部显示
                dialogWindow.setGravity(Gravity.BOTTOM);
            }
        }
    }

    /**
     * Returns true for zero or for text that is not an int, such as "1.5" or a value beyond int
     * range. Empty text would also return true, but submit checks for empty text first.
     */
    private boolean isZeroOrUnparseable(String value) {
        try {
            return Integer.parseInt(value) == 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * Produces the yyyy-MM-dd text stored in time, shown in the label and sent as endTime.
     */
    private String getTime(Date date) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
}
