/*
 * Takes WeChat Pay's result. onCreate builds its own API with the pay app id and closes at once if
 * the intent is not a WeChat callback. onResp reacts only to pay responses and shows success or
 * failure. On success it runs paid, which reads the payment kind in BaseApplication.WeiXin to
 * refresh lists, open the matching order screen and close the screens of the paying flow. The
 * activity finishes after every response, pay or not.
 */
package com.tt.recovery.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tt.recovery.BaseApplication;
import com.tt.recovery.activity.BaseActivity;
import com.tt.recovery.activity.BusinessInfoActivity;
import com.tt.recovery.activity.BusinessListActivity;
import com.tt.recovery.activity.PayActivity;
import com.tt.recovery.activity.RecommendProductActivity;
import com.tt.recovery.activity.RunOrderActivity;
import com.tt.recovery.activity.SearchBusinessActivity;
import com.tt.recovery.activity.SecondOrderActivity;
import com.tt.recovery.activity.SecondSureOrderActivity;
import com.tt.recovery.activity.TakeOutConfrimOrderActivity;
import com.tt.recovery.activity.TakeOutOrderActivity;
import com.tt.recovery.fragment.HomeFragment;
import com.tt.recovery.fragment.SecondGoodListFragment;
import com.tt.recovery.util.WXPayUtils;
import com.zcx.helper.util.UtilToast;

/**
 * WeChat's pay answer screen: a paid answer goes where the balance payment of the same kind goes
 * (BaseApplication.WeiXin, set by the pay screens: 1 purchase, 2 errand, 3 coupon, 4 take-out,
 * 5 top-up), any other answer says the payment failed.
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WXPayUtils.APP_ID);
        // When handleIntent returns false, onResp never runs, so finishing here is this screen's
        // only exit.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type skip both toasts but still finish the screen below.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                UtilToast.show("支付成功");
                paid();
            } else {
                UtilToast.show("支付失败");
            }
        }
        finish();
    }

    /**
     * Kinds 1, 2 and 4 each open an order screen, kind 3 only closes PayActivity, and kind 5 does
     * nothing here. For kind 1, the home and second-hand lists are refreshed only if their static
     * instances are set.
     */
    private void paid() {
        if (BaseApplication.WeiXin == 1) {
            if (HomeFragment.homeF != null) {
                HomeFragment.homeF.refreshData();
            }
            if (SecondGoodListFragment.goodListF != null) {
                SecondGoodListFragment.goodListF.refreshData();
            }
            startActivity(new Intent(this, SecondOrderActivity.class).putExtra("typeIndex", 2).putExtra("buyOrsell", true));
            BaseApplication.INSTANCE.finishActivity(SecondSureOrderActivity.class);
        } else if (BaseApplication.WeiXin == 2) {
            startActivity(new Intent(this, RunOrderActivity.class));
        } else if (BaseApplication.WeiXin == 4) {
            startActivity(new Intent(this, TakeOutOrderActivity.class).putExtra("typeIndex", 1).putExtra("buyOrsell", true));
            BaseApplication.INSTANCE.finishActivity(RecommendProductActivity.class);
            BaseApplication.INSTANCE.finishActivity(BusinessInfoActivity.class);
            BaseApplication.INSTANCE.finishActivity(BusinessListActivity.class);
            BaseApplication.INSTANCE.finishActivity(SearchBusinessActivity.class);
            BaseApplication.INSTANCE.finishActivity(TakeOutConfrimOrderActivity.class);
        }
        // PayActivity is closed for every value except 5, including values outside 1 to 5 such as
        // 0.
        if (BaseApplication.WeiXin != 5) {
            BaseApplication.INSTANCE.finishActivity(PayActivity.class);
        }
    }
}
