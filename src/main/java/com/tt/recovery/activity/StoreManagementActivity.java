/*
 * Store management screen that loads the shop's name, hours, photo and business status, and lets
 * the user toggle that status with a switch. Status "0" maps to the switch being checked and any
 * other value to unchecked, each with its own switch text style. The isFirst flag gates the switch
 * listener. While it is true, check changes made by code only update local state. Once the first
 * load has applied the server status, user toggles send an update request. A failed update flips
 * the switch back under the same flag so the revert is not sent. The remaining tiles open other
 * store screens.
 */
package com.tt.recovery.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.conn.GetSelectUserBusinessInfo;
import com.tt.recovery.conn.GetUpdateByBusinessStatus;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

public class StoreManagementActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout leftLl;
    @BoundView(isClick = true, value = R.id.coupon_rl)
    private RelativeLayout couponRl;
    @BoundView(isClick = true, value = R.id.coupon_ll)
    private LinearLayout couponLl;
    @BoundView(isClick = true, value = R.id.coupon_release_ll)
    private LinearLayout couponReleaseLl;
    @BoundView(isClick = true, value = R.id.product_release_ll)
    private LinearLayout productReleaseLl;
    @BoundView(isClick = true, value = R.id.commodity_management_ll)
    private LinearLayout commodityManagementLl;
    @BoundView(isClick = true, value = R.id.wmdd_sj_iv)
    private ImageView wmddSjIv;
    @BoundView(R.id.business_status_switch)
    private Switch businessStatusSwitch;
    @BoundView(R.id.shop_iv)
    private ImageView shopIv;
    @BoundView(R.id.shopname_tv)
    private TextView shopnameTv;
    @BoundView(R.id.business_hours_tv)
    private TextView businessHoursTv;

    /**
     * Local copy of the status. The listener only ever writes "0" or "1", but the load callback
     * stores whatever value the server returns.
     */
    private String businessStatus = "0";

    private GetSelectUserBusinessInfo getSelectUserBusinessInfo = new GetSelectUserBusinessInfo(new AsyCallBack<GetSelectUserBusinessInfo.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectUserBusinessInfo.Info infos) throws Exception {
            super.onSuccess(toast, type, infos);
            shopnameTv.setText(infos.businessName);
            businessHoursTv.setText(infos.businessTime);

            // Crops the door photo to a circle, and shows the shop placeholder image both while
            // loading and when the load fails.
            Glide.with(context)
                    .load(infos.doorPhoto)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .placeholder(R.mipmap.dianpu)
                    .error(R.mipmap.dianpu)
                    .into(shopIv);

            // Setting the switch here fires the listener when the checked state actually changes.
            // isFirst is still true at that point, so no update is sent, and it is cleared only
            // after the server state has been applied.
            businessStatus = infos.businessStatus;
            if (infos.businessStatus.equals("0")) {
                businessStatusSwitch.setChecked(true);
                businessStatusSwitch.setSwitchTextAppearance(StoreManagementActivity.this, R.style.s_true);
            } else {
                businessStatusSwitch.setChecked(false);
                businessStatusSwitch.setSwitchTextAppearance(StoreManagementActivity.this, R.style.s_false);
            }

            isFirst = false;
        }
    });

    private GetUpdateByBusinessStatus getUpdateByBusinessStatus = new GetUpdateByBusinessStatus(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object infos) throws Exception {
            super.onSuccess(toast, type, infos);
            // Re-applies the state the listener already set. setChecked with an unchanged state
            // does not fire the listener, so no second request follows.
            if (businessStatus.equals("0")) {
                businessStatusSwitch.setChecked(true);
                businessStatusSwitch.setSwitchTextAppearance(StoreManagementActivity.this, R.style.s_true);
            } else {
                businessStatusSwitch.setChecked(false);
                businessStatusSwitch.setSwitchTextAppearance(StoreManagementActivity.this, R.style.s_false);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            // Restores the state before the rejected change without sending another update.
            isFirst = true;
            // The rejected request's status is "0" for checked, so negating it gives the previous
            // state. For example, a failed switch-on sent "0", so this sets unchecked; the
            // listener then runs with isFirst true and resets businessStatus to "1" without a
            // request.
            businessStatusSwitch.setChecked(!"0".equals(getUpdateByBusinessStatus.businessStatus));
            isFirst = false;
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Shows the toast text passed to onEnd for the update request.
            UtilToast.show(toast);
        }
    });

    /**
     * True until the first load succeeds and again during a failure revert. While it is true, the
     * listener changes only the style and businessStatus.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_store_management);

        initView();
        initData();
    }

    private void initData() {
        getSelectUserBusinessInfo.userId = BaseApplication.BasePreferences.readUID();
        getSelectUserBusinessInfo.execute();
    }

    private void initView() {
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());

        // Starts with the unchecked text style until the load callback applies the server status.
        businessStatusSwitch.setSwitchTextAppearance(this, R.style.s_false);
        businessStatusSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    businessStatusSwitch.setSwitchTextAppearance(StoreManagementActivity.this, R.style.s_true);
                    businessStatus = "0";
                } else {
                    businessStatusSwitch.setSwitchTextAppearance(StoreManagementActivity.this, R.style.s_false);
                    businessStatus = "1";
                }
                if (!isFirst) {
                    // The update is keyed by the stored shop id, whereas the load uses the user
                    // id.
                    getUpdateByBusinessStatus.id = BaseApplication.BasePreferences.readShopId();
                    getUpdateByBusinessStatus.businessStatus = businessStatus;
                    getUpdateByBusinessStatus.execute();
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every tile here opens its screen through startVerifyActivity. The back area just
        // finishes this activity.
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.coupon_rl:
                startVerifyActivity(CouponInspectionActivity.class);
                break;
            case R.id.coupon_ll:
                startVerifyActivity(CouponManagementActivity.class);
                break;
            case R.id.coupon_release_ll:
                startVerifyActivity(IssueCouponsActivity.class);
                break;
            case R.id.product_release_ll:
                startVerifyActivity(LaunchProductActivity.class);
                break;
            case R.id.commodity_management_ll:
                startVerifyActivity(ProductListActivity.class);
                break;
            case R.id.wmdd_sj_iv:
                startVerifyActivity(BusinessOrderActivity.class);
                break;
        }
    }
}
