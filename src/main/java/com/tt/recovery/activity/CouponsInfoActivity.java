/*
 * Shows one coupon's details, using the id passed in through the Intent. onCreate reads that id,
 * builds the title bar and starts two independent requests. The coupon request uses the id as its
 * orderId and fills in the shop photo with rounded corners, the name, the address, the code split
 * over up to three boxes and the end time. The instructions request fills the usage text.
 */
package com.tt.recovery.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.conn.GetBasedataInstructions;
import com.tt.recovery.conn.GetSelectByOrderIdCouponInfo;
import com.tt.recovery.view.CornerTransform;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

/**
 * 优惠券详情
 */
public class CouponsInfoActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(value = R.id.left_ll, isClick = true)
    private LinearLayout leftLl;
    @BoundView(R.id.couponInfo_business_iv)
    private ImageView couponInfoBusinessIv;
    @BoundView(R.id.couponInfo_business_title_tv)
    private TextView couponInfoBusinessTitleTv;
    @BoundView(R.id.couponInfo_business_address_tv)
    private TextView couponInfoBusinessAddressTv;
    @BoundView(R.id.coupon_information_one_tv)
    private TextView couponInformationOneTv;
    @BoundView(R.id.coupon_information_two_tv)
    private TextView couponInformationTwoTv;
    @BoundView(R.id.coupon_information_three_tv)
    private TextView couponInformationThreeTv;
    @BoundView(R.id.term_of_validity_tv)
    private TextView termOfValidityTv;
    @BoundView(R.id.instructions_tv)
    private TextView instructionsTv;

    private GetSelectByOrderIdCouponInfo getSelectByOrderIdCouponInfo = new GetSelectByOrderIdCouponInfo(new AsyCallBack<GetSelectByOrderIdCouponInfo.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectByOrderIdCouponInfo.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // The corner radius is 5 dp, converted to pixels for the current screen density.
            CornerTransform transformation = new CornerTransform(context, dip2px(context, 5));
            transformation.setExceptCorner(false, false, false, false);
            // The shop photo bypasses Glide's memory cache, and the same placeholder image shows
            // both while loading and if loading fails.
            Glide.with(context)
                    .load(info.doorPhoto)
                    .skipMemoryCache(true)
                    .placeholder(R.mipmap.zwt_hz)
                    .error(R.mipmap.zwt_hz)
                    .transform(transformation)
                    .into(couponInfoBusinessIv);
            couponInfoBusinessTitleTv.setText(info.businessName);
            couponInfoBusinessAddressTv.setText(info.address);

            // 券码按每四位分段显示
            if (info.code.length() > 8) {
                // Codes longer than 8 characters fill all three boxes, with everything after the
                // eighth character in the third; "ABCDEFGHIJ" shows as ABCD, EFGH, IJ.
                couponInformationOneTv.setText(info.code.substring(0, 4));
                couponInformationTwoTv.setText(info.code.substring(4, 8));
                couponInformationThreeTv.setText(info.code.substring(8, info.code.length()));
            } else if (info.code.length() > 4 && info.code.length() <= 8) {
                // Codes of 5 to 8 characters fill two boxes; "ABCDEF" shows as ABCD, EF.
                couponInformationOneTv.setText(info.code.substring(0, 4));
                couponInformationTwoTv.setText(info.code.substring(4, info.code.length()));
            } else {
                // A code of 4 characters or fewer goes whole into the first box.
                couponInformationOneTv.setText(info.code.substring(0, info.code.length()));
            }

            termOfValidityTv.setText(info.endTime);
        }
    });

    //使用说明
    private GetBasedataInstructions getBasedataInstructions = new GetBasedataInstructions(new AsyCallBack<GetBasedataInstructions.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetBasedataInstructions.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            instructionsTv.setText(info.data);
        }
    });

    /**
     * The id extra read in onCreate; if the Intent has no such extra it becomes null.
     */
    private String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons_info);
        id = getIntent().getStringExtra("id");
        initView();
        initData();
    }

    private void initData() {
        // The coupon request sends the id from the Intent as its orderId.
        getSelectByOrderIdCouponInfo.orderId = id;
        getSelectByOrderIdCouponInfo.execute();
        getBasedataInstructions.execute();
    }

    private void initView() {
        titleTv.setText("优惠券详情");
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());

    }

    /**
     * dp转px
     *
     * @param context 获取屏幕密度的上下文对象
     * @param dpValue 输入的dp值
     * @return 转换后的px值
     */
    private static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel; 5 dp at
        // density 3.0 gives 15.5, which becomes 15.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the title bar's left area closes the screen.
            case R.id.left_ll:
                finish();
                break;
        }
    }
}
