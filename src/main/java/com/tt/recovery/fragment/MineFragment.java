/*
 * Builds the profile tab: a header with avatar and name, shortcut rows that open order, wallet,
 * coupon, store and settings screens, plus share and recruitment entries. onActivityCreated
 * requests the phone-call permission, lays out the title bar, then calls initData, which fires two
 * async requests. GetSelectUser loads the profile, fills the header and saves contact and shop
 * fields to BaseApplication.BasePreferences. It also upserts the user's ChatUserTable row and
 * toggles between the settlement and store-management rows. GetWxShare stores the title,
 * description and url the share dialog later uses. Pull-to-refresh and the static mineF hook both
 * rerun initData, and click handling reads whatever the callbacks last wrote, falling back to the
 * field defaults before the first responses.
 */
package com.tt.recovery.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.activity.BannerWebActivity;
import com.tt.recovery.activity.BusinessSettlementActivity;
import com.tt.recovery.activity.MainActivity;
import com.tt.recovery.activity.MyCouponsActivity;
import com.tt.recovery.activity.MyPublishActivity;
import com.tt.recovery.activity.MyWalletActivity;
import com.tt.recovery.activity.RecyclingOrderActivity;
import com.tt.recovery.activity.RunOrderActivity;
import com.tt.recovery.activity.SecondOrderActivity;
import com.tt.recovery.activity.SetActivity;
import com.tt.recovery.activity.StoreManagementActivity;
import com.tt.recovery.activity.TakeOutOrderActivity;
import com.tt.recovery.activity.UpdateUserActivity;
import com.tt.recovery.conn.GetSelectUser;
import com.tt.recovery.conn.GetWxShare;
import com.tt.recovery.db.BaseDB;
import com.tt.recovery.db.ChatUserTable;
import com.tt.recovery.dialog.ShareDialog;
import com.tt.recovery.view.FScrollView;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.fragment.AppV4Fragment;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import kr.co.namee.permissiongen.PermissionGen;

public class MineFragment extends AppV4Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Static hook assigned in onActivityCreated so other screens can reload the profile. It is
     * null until the fragment's activity is first created and after the fragment's view is
     * destroyed.
     */
    public static MineF mineF;
    @BoundView(isClick = true, value = R.id.update_user_tv)
    private TextView updateUserTv;
    @BoundView(R.id.mine_scrollView)
    private FScrollView mine_scrollView;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(isClick = true, value = R.id.my_order_rl)
    private LinearLayout myOrderRl;
    @BoundView(isClick = true, value = R.id.i_bought_it_rl)
    private LinearLayout iBoughtItRl;
    @BoundView(isClick = true, value = R.id.i_sold_them_rl)
    private LinearLayout iSoldThemRl;
    @BoundView(isClick = true, value = R.id.i_published_it_rl)
    private LinearLayout iPublishedItRl;
    @BoundView(R.id.mine_iv)
    private ImageView mineIv;
    @BoundView(R.id.mine_srll)
    private SwipeRefreshLayout mine_srll;
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.username_tv)
    private TextView usernameTv;
    @BoundView(isClick = true, value = R.id.take_out_order_rl)
    private RelativeLayout takeOutOrderRl;
    @BoundView(isClick = true, value = R.id.run_order_rl)
    private LinearLayout runOrderRl;
    @BoundView(isClick = true, value = R.id.wallet_rl)
    private RelativeLayout walletRl;
    @BoundView(isClick = true, value = R.id.my_coupons_rl)
    private RelativeLayout myCouponsRl;
    @BoundView(isClick = true, value = R.id.business_settlement_rl)
    private RelativeLayout businessSettlementRl;

    @BoundView(isClick = true, value = R.id.store_management_ll)
    private LinearLayout storeManagementLl;
    @BoundView(isClick = true, value = R.id.share_rl)
    private RelativeLayout shareRl;
    @BoundView(isClick = true, value = R.id.partner_recruitment_rl)
    private RelativeLayout partnerRecruitmentRl;
    @BoundView(isClick = true, value = R.id.one_click_recycling_rl)
    private RelativeLayout oneClickRecyclingRl;
    @BoundView(isClick = true, value = R.id.become_a_rider_rl)
    private RelativeLayout becomeARiderRl;
    @BoundView(R.id.left_ll)
    private LinearLayout leftLl;
    @BoundView(isClick = true, value = R.id.right_ll)
    private LinearLayout rightLl;
    @BoundView(R.id.right_iv)
    private ImageView rightIv;


    /**
     * username and img mirror the last profile response and are passed on to UpdateUserActivity;
     * both stay empty until that response arrives.
     */
    private String username = "";
    private String img = "";
    private GetSelectUser getSelectUser = new GetSelectUser(new AsyCallBack<GetSelectUser.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectUser.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // The placeholder image shows while the avatar loads and also replaces it if loading
            // fails.
            Glide.with(getActivity()).load(info.img).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.mipmap.touxiang).error(R.mipmap.touxiang)
                    .into(mineIv);

            usernameTv.setText(info.username);

            username = info.username;
            img = info.img;
            BaseApplication.BasePreferences.saveMobile(info.tel);
            BaseApplication.BasePreferences.saveUsersName(info.username);
            BaseApplication.BasePreferences.saveUsersAva(info.img);
            // The chat-user row is written only when a UID is stored. A query on that UID picks
            // insert or update, so a repeated refresh updates the existing row instead of
            // inserting another.
            if (!BaseApplication.BasePreferences.readUID().equals("")) {
                ChatUserTable.ChatUser user = new ChatUserTable.ChatUser();
                user.user = BaseApplication.BasePreferences.readUID();
                user.shop_id = info.businessId;
                user.nick = info.username;
                user.avatar = info.img;

                if (BaseDB.ChatUserTable.query(BaseApplication.BasePreferences.readUID()) == null) {
                    BaseDB.ChatUserTable.insert(new ChatUserTable.ChatUser[]{user});
                } else {
                    BaseDB.ChatUserTable.update(new ChatUserTable.ChatUser[]{user});
                }
            }

            // is_settlement drives both the visibility toggle below and the branch taken when the
            // settlement row is clicked.
            is_settlement = info.is_settlement;
            BaseApplication.BasePreferences.saveShopId(info.businessId);
            BaseApplication.BasePreferences.saveShopName(info.businessName);
            BaseApplication.BasePreferences.saveShopAva(info.doorPhoto);
            // 1 = store already settled: show store management instead of the settlement entry
            if (is_settlement == 1) {
                businessSettlementRl.setVisibility(View.GONE);
                storeManagementLl.setVisibility(View.VISIBLE);
            } else {
                businessSettlementRl.setVisibility(View.VISIBLE);
                storeManagementLl.setVisibility(View.GONE);
            }
        }
    });

    /**
     * Holds 3 until a profile response replaces it, so a settlement click before then opens the
     * settlement form with an empty id.
     */
    private int is_settlement = 3;

    private GetWxShare getWxShare = new GetWxShare(new AsyCallBack<GetWxShare.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetWxShare.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Only these three share fields are kept; until this request succeeds the dialog
            // shares the defaults declared below.
            title = info.title;
            desc = info.des;
            url = info.url;
        }
    });

    private String title = "贪图";
    private String desc = "";
    private String url = "";
    private String qslinkurl = "https://www.pgyer.com/3h2N";

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Request code 100 tags this CALL_PHONE request for PermissionGen.
        PermissionGen.with(this).addRequestCode(100).permissions(Manifest.permission.CALL_PHONE).request();
        // Static layout comes first, then the network requests, and only then is mineF published,
        // so external refreshes cannot arrive before the first load has started.
        initView();
        initData();

        mineF = new MineF() {
            @Override
            public void refreshData() {
                initData();
            }
        };
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super; callers must null-check mineF, and the hook holds this fragment
        // through its anonymous class.
        mineF = null;
    }

    private void initView() {
        leftLl.setVisibility(View.GONE);
        rightLl.setVisibility(View.VISIBLE);
        titleTv.setText("个人中心");
        // The title text size 35 and the settings icon size 37 by 44 go through
        // ScaleScreenHelperFactory. The title bar line gets width 0 and the status bar height from
        // BaseApplication as its height.
        ScaleScreenHelperFactory.getInstance().loadViewSize(titleTv, 35);
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());

        rightIv.setImageResource(R.mipmap.sz);
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(rightIv, 37, 44);

        mine_srll.setOnRefreshListener(this);
        mine_srll.setColorSchemeResources(R.color.mainColor);
    }


    @Override
    protected int layoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onClick(View view) {
        // Views bound with isClick route here. Settings, order, wallet, coupon, publish and store
        // rows go through startVerifyActivity, while profile editing, bought/sold lists,
        // settlement and the external link call startActivity directly.
        switch (view.getId()) {
            case R.id.right_ll:
                startVerifyActivity(SetActivity.class);
                break;

            case R.id.update_user_tv:
                startActivity(new Intent(getActivity(), UpdateUserActivity.class).putExtra("username", username).putExtra("img", img));
                break;

            case R.id.my_order_rl:
                startVerifyActivity(RecyclingOrderActivity.class);
                break;

            case R.id.i_bought_it_rl:
                // Both order rows open SecondOrderActivity: the buyOrsell extra is true for the
                // bought list and false for the sold list.
                startActivity(new Intent(getActivity(), SecondOrderActivity.class).putExtra("buyOrsell", true));
                break;

            case R.id.i_sold_them_rl:
                startActivity(new Intent(getActivity(), SecondOrderActivity.class).putExtra("buyOrsell", false));
                break;

            case R.id.i_published_it_rl:
                startVerifyActivity(MyPublishActivity.class);
                break;

            case R.id.take_out_order_rl:
                startVerifyActivity(TakeOutOrderActivity.class);
                break;

            case R.id.run_order_rl:
                startVerifyActivity(RunOrderActivity.class);
                break;

            case R.id.wallet_rl:
                startVerifyActivity(MyWalletActivity.class);
                break;

            case R.id.my_coupons_rl:
                startVerifyActivity(MyCouponsActivity.class);
                break;


            case R.id.business_settlement_rl:
                // 3 opens an empty settlement form, 0 only shows a toast, and 2 reopens the form
                // with the saved shop id. Any other value, including 1 when this row is hidden,
                // does nothing.
                if (is_settlement == 3) {
                    // 商家入驻
                    startActivity(new Intent(getActivity(), BusinessSettlementActivity.class).putExtra("id", ""));
                } else if (is_settlement == 0) {
                    // 已提交审核
                    UtilToast.show("您的店铺正在审核中");
                } else if (is_settlement == 2) {
                    // 申请商家
                    startActivity(new Intent(getActivity(), BusinessSettlementActivity.class).putExtra("id", BaseApplication.BasePreferences.readShopId()));
                }
                break;

            case R.id.store_management_ll:
                // 店铺管理
                startVerifyActivity(StoreManagementActivity.class);
                break;


            case R.id.share_rl:

                // The dialog gets two share callbacks, both passing the title, desc and url from
                // the latest GetWxShare response. weixin passes 0 and first checks that the WeChat
                // client is installed; pengyouquan passes 1 without that check.
                new ShareDialog(getActivity()) {
                    @Override
                    protected void weixin() {
                        if (!BaseApplication.mWxApi.isWXAppInstalled()) {
                            UtilToast.show("您还未安装微信客户端");
                            return;
                        }
                        BaseApplication.wxShare.share(0, title, desc, url);
                    }

                    @Override
                    protected void pengyouquan() {
                        BaseApplication.wxShare.share(1, title, desc, url);
                    }
                };

                break;


            case R.id.partner_recruitment_rl:

                jumpWeb("http://203.0.113.10:8080/PromissionPro/hehuoren.html", "诚招合伙人");
                break;
            case R.id.one_click_recycling_rl:
                // MainActivity.main is a static reference that may be null; when it is set, bottom
                // tab index 0 is selected.
                if (MainActivity.main != null) {
                    MainActivity.main.setBottom(0);
                }
                break;
            case R.id.become_a_rider_rl:

                // ACTION_VIEW with qslinkurl and no explicit component lets the system choose the
                // app that handles the address.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(qslinkurl));
                startActivity(intent);
                break;
        }
    }


    /**
     * Opens BannerWebActivity with the url and page title in the linkurl and title extras.
     */
    private void jumpWeb(String linkurl, String title) {
        Intent intent = new Intent(getActivity(), BannerWebActivity.class);
        intent.putExtra("linkurl", linkurl);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        initData();
        // The spinner is cleared right away because initData only starts async requests, so fresh
        // data may land after it stops; the scroll view then returns to the top.
        mine_srll.setRefreshing(false);
        mine_scrollView.scrollTo(0, 0);
    }

    private void initData() {
        // The profile request is keyed by the stored UID, and both requests are sent again on
        // every call, whether from creation, pull-to-refresh or the mineF hook.
        getSelectUser.id = BaseApplication.BasePreferences.readUID();
        getSelectUser.execute();
        getWxShare.execute(false);
    }


    /**
     * Callback type for the static mineF hook; refreshData reruns initData.
     */
    public interface MineF {
        void refreshData();
    }
}
