/*
 * Shows the signed-in user's coupons in a paged pull-to-refresh list, with four tabs that each
 * send a different couponStatus/orderStatus pair to the coupon query. The query object and its
 * callback are shared by every load. initData copies the user id, page and current filters into it
 * and runs it with method 0 (reload from page 1) or method 1 (append the next page). The callbacks
 * rebuild or extend the single list that the adapter shows, and the click handlers index into that
 * list. onResume reloads page 1 each time the screen comes back to the foreground.
 */
package com.tt.recovery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.adapter.MyCouponsAdapter;
import com.tt.recovery.conn.GetSelectCouponByUserId;
import com.tt.recovery.model.CouponsItem;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class MyCouponsActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.myCoupons_xr)
    private XRecyclerView myCouponsXr;
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.nopay_tishi_tv)
    private TextView nopayTishiTv;
    @BoundView(R.id.expired_line)
    private TextView expiredLine;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(R.id.not_pay_line)
    private TextView notPayLine;
    @BoundView(R.id.used_line)
    private TextView usedLine;
    @BoundView(R.id.not_used_line)
    private TextView notUsedLine;

    @BoundView(value = R.id.left_ll,isClick = true)
    private LinearLayout leftLl;
    @BoundView(value = R.id.expired_ll,isClick = true)
    private LinearLayout expiredLl;
    @BoundView(value = R.id.not_pay_ll,isClick = true)
    private LinearLayout notPayLl;
    @BoundView(value = R.id.used_ll,isClick = true)
    private LinearLayout usedLl;
    @BoundView(value = R.id.not_used_ll,isClick = true)
    private LinearLayout notUsedLl;
    /**
     * Single backing store for the rows: the callbacks clear or append to it and pass the same
     * reference to the adapter, and the item and pay clicks read it by adapter position.
     */
    private List<CouponsItem> list = new ArrayList<>();
    private MyCouponsAdapter adapter;

    /**
     * Last successful page response; onLoadMore reads its total_page, and while it is still null a
     * load-more only shows the no-more toast.
     */
    private GetSelectCouponByUserId.Info info;
    @BoundView(R.id.nodata_iv)
    private ImageView nodataIv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupons);
        initView();
        initData(true,0);
    }
    /**
     * Number of the page last requested: method 0 resets it to 1, load-more increments it before
     * sending, and a failed load-more decrements it so the same page is asked for on the next
     * scroll.
     */
    private int page = 1;
    /**
     * The callback touches adapter, which is only assigned in initView; this works because
     * onCreate calls initView before the first initData.
     */
    private GetSelectCouponByUserId getSelectCouponByUserId = new GetSelectCouponByUserId(new AsyCallBack<GetSelectCouponByUserId.Info>() {
        @Override
        public void onSuccess(String toast, int method, GetSelectCouponByUserId.Info info) throws Exception {
            super.onSuccess(toast, method, info);
            MyCouponsActivity.this.info = info;
            // Example: a refresh (method 0) replaces 20 shown rows with the 10 rows returned,
            // while a load-more (method 1) adds those 10 for 30 in total.
            if (method == 0){
                list.clear();
                adapter.clear();
            }
            list.addAll(info.list);
            adapter.setList(list);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int method) throws Exception {
            super.onFail(toast, method);
            if (method == 1){
                page--;
                return;
            }
            // A failed reload empties the list, so rows fetched under a previous tab's filter are
            // not left on screen.
            list.clear();
            adapter.clear();
            adapter.setList(list);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int method) throws Exception {
            super.onEnd(toast, method);
            // Both indicators are stopped because the request may have come from either a
            // pull-down or a load-more.
            myCouponsXr.refreshComplete();
            myCouponsXr.loadMoreComplete();
            // The empty-state image follows the list size after every request, success or failure.
            if (list.size() > 0) {
                nodataIv.setVisibility(View.GONE);
            }else {
                nodataIv.setVisibility(View.VISIBLE);
            }
        }
    });
    /**
     * These defaults are the same pair setTab(0) sets, so the first load uses the first tab's
     * filter.
     */
    private String couponStatus = "3";
    public String orderStatus = "0";

    /**
     * isNetProgress chooses whether the helper shows its progress UI; gesture-driven loads pass
     * false because the list already shows its own indicator.
     */
    private void initData(boolean isNetProgress, int method) {
        if (method == 0){
            page = 1;
        }
        // The same request object is reused, so every field is overwritten here before each
        // execute.
        getSelectCouponByUserId.userId = BaseApplication.BasePreferences.readUID();
        getSelectCouponByUserId.pageNo = page;
        getSelectCouponByUserId.couponStatus = couponStatus;
        getSelectCouponByUserId.orderStatus = orderStatus;
        getSelectCouponByUserId.execute(isNetProgress,method);
    }

    private void initView() {
        // Sizes the title-bar spacer to the status bar height so the title sits below it.
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine,0,BaseApplication.getstatusBarHeight());
        titleTv.setText("我的优惠券");
        nopayTishiTv.setText("优惠券五分钟内未支付将自动取消");
        myCouponsXr.setLayoutManager(new LinearLayoutManager(this));
        myCouponsXr.setPullRefreshEnabled(true);
        myCouponsXr.setLoadingMoreEnabled(true);
        myCouponsXr.setRefreshProgressStyle(22);
        myCouponsXr.setLoadingMoreProgressStyle(7);
        adapter = new MyCouponsAdapter(this);
        myCouponsXr.setAdapter(adapter);
        myCouponsXr.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData(false,0);
            }

            @Override
            public void onLoadMore() {
                // Example: with total_page 3, page 2 moves to 3 and loads, but at page 3 the else
                // branch runs instead.
                if (info != null && page < info.total_page){
                    page++;
                    initData(false,1);
                }else {
                    UtilToast.show("暂无更多数据");
                    // No request is sent on this path, so onEnd will not run, and the load-more
                    // indicator has to be stopped here.
                    myCouponsXr.refreshComplete();
                    myCouponsXr.loadMoreComplete();
                }
            }
        });
        adapter.setOnItemClickListener(new MyCouponsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                startActivity(new Intent(MyCouponsActivity.this,CouponsInfoActivity.class)
                .putExtra("id",list.get(position).id));
            }

            @Override
            public void onPayClick(int position) {
                // The coupon's couponOrderId is sent as the order number with a fixed price of "1"
                // and inType 2.
                startActivity(new Intent(MyCouponsActivity.this,PayActivity.class)
                        .putExtra("price","1")
                        .putExtra("ordernum",list.get(position).couponOrderId)
                        .putExtra("inType",2));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes page 1 without the progress UI, so the tab content is current again after
        // returning from the detail or pay screen.
        initData(false,0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.not_pay_ll:
                setTab(0);
                break;
            case R.id.not_used_ll:
                setTab(1);
                break;
            case R.id.used_ll:
                setTab(2);
                break;
            case R.id.expired_ll:
                setTab(3);
                break;
        }
    }

    /**
     * Hides all four underlines, then shows only the selected one, so exactly one tab is marked.
     */
    private void setTab(int i) {
        notPayLine.setVisibility(View.INVISIBLE);
        notUsedLine.setVisibility(View.INVISIBLE);
        usedLine.setVisibility(View.INVISIBLE);
        expiredLine.setVisibility(View.INVISIBLE);

        switch (i){
            // Only the first tab shows the hint line; it is the one tab that sends orderStatus
            // "0", and the other three send "1".
            case 0:
                nopayTishiTv.setVisibility(View.VISIBLE);
                notPayLine.setVisibility(View.VISIBLE);
                couponStatus = "3";
                orderStatus = "0";
                break;
            case 1:
                nopayTishiTv.setVisibility(View.GONE);
                notUsedLine.setVisibility(View.VISIBLE);
                couponStatus = "0";
                orderStatus = "1";
                break;
            case 2:
                nopayTishiTv.setVisibility(View.GONE);
                usedLine.setVisibility(View.VISIBLE);
                couponStatus = "2";
                orderStatus = "1";
                break;
            case 3:
                nopayTishiTv.setVisibility(View.GONE);
                expiredLine.setVisibility(View.VISIBLE);
                couponStatus = "1";
                orderStatus = "1";
                break;
        }
        // A tab switch always reloads from page 1 with the progress UI so the old filter's pages
        // are replaced.
        initData(true,0);
    }
}
