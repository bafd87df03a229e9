/*
 * Lists the shop's coupons page by page, with pull-to-refresh and load-more. The list, the current
 * page and the last response are shared by the loader, the failure handler and the load-more
 * check. initData with type 0 starts again from page 1, and type 1 fetches the page that
 * onLoadMore has already moved to. Tapping a coupon opens a confirm dialog; confirming deletes
 * that coupon and reloads from page 1.
 */
package com.tt.recovery.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.adapter.CouponsManagementAdapter;
import com.tt.recovery.conn.GetBusinessSelectCoupon;
import com.tt.recovery.conn.GetDeleteCoupon;
import com.tt.recovery.dialog.EmptyDialog;
import com.tt.recovery.model.CouponsItem;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券管理界面
 */
public class CouponManagementActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(value = R.id.left_ll, isClick = true)
    private LinearLayout leftLl;
    @BoundView(R.id.coupon_management_xr)
    private XRecyclerView couponManagementXr;

    /**
     * The adapter is handed the same list object that the click handler indexes, so both always
     * point to the same coupons.
     */
    private CouponsManagementAdapter adapter;
    private List<CouponsItem> list = new ArrayList<>();
    /**
     * The last successful list response. It is null until the first load succeeds, and its
     * total_page limits load-more.
     */
    private GetBusinessSelectCoupon.Info info;

    private GetDeleteCoupon getDeleteCoupon = new GetDeleteCoupon(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            // After a delete succeeds, the list reloads from page 1 without the progress flag, so
            // the removed coupon disappears.
            initData(false, 0);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });


    //优惠券列表
    private GetBusinessSelectCoupon getBusinessSelectCoupon = new GetBusinessSelectCoupon(new AsyCallBack<GetBusinessSelectCoupon.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetBusinessSelectCoupon.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            CouponManagementActivity.this.info = info;
            // Type 0 (refresh) replaces the list and any other type appends to it; for example, 10
            // coupons from page 1 plus 10 from page 2 show 20 rows.
            if (type == 0) {
                list.clear();
                adapter.clear();
            }
            list.addAll(info.list);
            adapter.setList(list);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            // A failed load-more keeps the coupons already on screen and steps the page back, so the
            // same page is asked for again. A failed first-page load empties the list.
            if (type == 1) {
                page--;
                return;
            }
            list.clear();
            adapter.clear();
            adapter.setList(list);
            adapter.notifyDataSetChanged();

        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Both indicators are stopped here, whichever one started the request.
            couponManagementXr.refreshComplete();
            couponManagementXr.loadMoreComplete();
        }
    });


    /**
     * Page number of the most recent request, starting at 1.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_management);
        initView();
        initData(true, 0);
    }

    /**
     * isShow is passed straight to execute, and type is the request type the callbacks later test
     * (0 for refresh, 1 for load-more).
     */
    private void initData(boolean isShow, int type) {
        if (type == 0) {
            page = 1;
        }
        getBusinessSelectCoupon.businessId = BaseApplication.BasePreferences.readShopId();
        getBusinessSelectCoupon.pageNo = page;
        getBusinessSelectCoupon.execute(isShow, type);

    }

    private void initView() {
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
        titleTv.setText("优惠券管理");
        couponManagementXr.setLayoutManager(new LinearLayoutManager(this));
        couponManagementXr.setPullRefreshEnabled(true);
        couponManagementXr.setLoadingMoreEnabled(true);
        // The refresh and load-more spinners are chosen by the style numbers these XRecyclerView
        // setters take.
        couponManagementXr.setRefreshProgressStyle(22);
        couponManagementXr.setLoadingMoreProgressStyle(7);
        adapter = new CouponsManagementAdapter(this);
        couponManagementXr.setAdapter(adapter);
        adapter.setOnItemClickListener(new CouponsManagementAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only the tapped coupon's id goes to the dialog; the deletion itself waits for
                // confirmation.
                showCancel(list.get(position).couponId);
            }
        });

        couponManagementXr.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData(false, 0);
            }

            @Override
            public void onLoadMore() {
                // No more pages are requested before the first load succeeds or once the last page
                // is reached; for example, with total_page 3 and page 3 the toast is shown and the
                // spinners stop.
                if (info == null || page >= info.total_page) {
                    UtilToast.show("暂无更多数据");
                    couponManagementXr.refreshComplete();
                    couponManagementXr.loadMoreComplete();
                } else {
                    // The page is raised before the request, and onFail lowers it again if the
                    // request fails.
                    page++;
                    initData(false, 1);
                }

            }
        });
    }

    private void showCancel(final String id) {
        final EmptyDialog dialog = new EmptyDialog(this) {
            @Override
            protected void onRight() {
                getDeleteCoupon.couponId = id;
                getDeleteCoupon.execute();
            }

            @Override
            protected void onLeft() {
                dismiss();
            }
        };
        dialog.setTitle("是否确定删除优惠券？");
        dialog.setLeftText("取消");
        dialog.setRightText("确定");
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
        }
    }
}
