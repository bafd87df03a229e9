/*
 * Shows the signed-in user's recycling orders in a pull-to-refresh list, filtered by three status
 * tabs. initData fills the GetSelectUserOrder request from the stored user id, the selected tab's
 * status and the current page, then runs it. The callback's what flag says how the result is used:
 * 0 replaces the list from page 1, and 1 appends a further page. A static OrderF hook lets other
 * screens reload the first page of the live instance.
 */
package com.tt.recovery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.adapter.OrderAdapter;
import com.tt.recovery.conn.GetSelectUserOrder;
import com.tt.recovery.model.OrderItem;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class RecyclingOrderActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(R.id.order_xr)
    private XRecyclerView orderXr;
    @BoundView(R.id.noData_ll)
    private LinearLayout noDataLl;
    @BoundView(R.id.to_be_served_tv)
    private TextView toBeServedTv;
    @BoundView(R.id.to_be_served_line)
    private TextView toBeServedLine;
    @BoundView(isClick = true, value = R.id.to_be_served_ll)
    private LinearLayout toBeServedLl;
    @BoundView(R.id.in_service_tv)
    private TextView inServiceTv;
    @BoundView(R.id.in_service_line)
    private TextView inServiceLine;
    @BoundView(isClick = true, value = R.id.in_service_ll)
    private LinearLayout inServiceLl;
    @BoundView(R.id.completed_tv)
    private TextView completedTv;
    @BoundView(R.id.completed_line)
    private TextView completedLine;
    @BoundView(isClick = true, value = R.id.completed_ll)
    private LinearLayout completedLl;
    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout leftLl;
    private OrderAdapter adapter;
    /**
     * Static hook set in onCreate. Calling refreshData reloads page 1 of whichever instance set it
     * last.
     */
    public static RecyclingOrderActivity.OrderF orderF;

    /**
     * Rows the adapter draws. The same list object is handed to the adapter on every load, and
     * isShowNo reads its size.
     */
    private List<OrderItem> list = new ArrayList<>();
    private GetSelectUserOrder getSelectUserOrder = new GetSelectUserOrder(new AsyCallBack<GetSelectUserOrder.Info>() {
        @Override
        public void onSuccess(String toast, int what, GetSelectUserOrder.Info info) throws Exception {
            super.onSuccess(toast, what, info);
            RecyclingOrderActivity.this.info = info;
            // what 0 comes only from initData calls that reset page to 1, so earlier rows are
            // dropped before the new page is added.
            if (what == 0) {
                RecyclingOrderActivity.this.list.clear();
                RecyclingOrderActivity.this.adapter.clear();
            }
            RecyclingOrderActivity.this.list.addAll(RecyclingOrderActivity.this.info.list);
            RecyclingOrderActivity.this.adapter.setList(RecyclingOrderActivity.this.list);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            super.onFail(toast, what);
            // A failed first-page load empties the list, so the no-data placeholder appears.
            // A failed load-more keeps the loaded rows and steps back so the page is retried.
            if (what == 0) {
                RecyclingOrderActivity.this.list.clear();
                RecyclingOrderActivity.this.adapter.clear();
                RecyclingOrderActivity.this.adapter.setList(RecyclingOrderActivity.this.list);
                adapter.notifyDataSetChanged();
            } else {
                page--;
            }
            isShowNo();
        }

        @Override
        public void onEnd(String toast, int what) throws Exception {
            super.onEnd(toast, what);
            // Both spinners are stopped because this request may have been started by a
            // pull-to-refresh or by a load-more.
            orderXr.refreshComplete();
            orderXr.loadMoreComplete();
            isShowNo();
        }
    });
    /**
     * 1-based page number of the most recently requested page.
     */
    private int page = 1;
    /**
     * Last successful response. onLoadMore reads its total_page, and it stays null until the first
     * load succeeds.
     */
    private GetSelectUserOrder.Info info;
    private OrderF ownOrderF;
    /**
     * Shows the no-data placeholder when the list is empty. It runs after each failure and at the
     * end of each request.
     */
    private void isShowNo() {
        if (list.size() > 0) {
            noDataLl.setVisibility(View.GONE);
        } else {
            noDataLl.setVisibility(View.VISIBLE);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_order);
        initView();
        initData(true, 0);
        orderF = new OrderF() {
            @Override
            public void refreshData() {
                RecyclingOrderActivity.this.initData(true, 0);
            }
        };
        ownOrderF = orderF;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static hook only if it still points at this instance, so a newer instance's
        // hook is not wiped when an older one is destroyed.
        if (orderF == ownOrderF) {
            orderF = null;
        }
    }

    /**
     * isProgress chooses whether the request shows a progress indicator; what is passed through to
     * the callback as the load mode.
     */
    private void initData(boolean isProgress, int what) {
        if (what == 0) {
            page = 1;
        }
        getSelectUserOrder.userId = BaseApplication.BasePreferences.readUID();
        // status is "0", "1" or "2" and comes from the selected tab. Its default is "0", which
        // matches the first tab.
        getSelectUserOrder.status = status;
        getSelectUserOrder.pageNo = page;
        getSelectUserOrder.execute(isProgress, what);
    }

    private void initView() {
        titleTv.setText("我的订单");
        ScaleScreenHelperFactory.getInstance().loadViewSize(titleTv, 34);
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
        orderXr.setLayoutManager(new LinearLayoutManager(this));

        orderXr.setPullRefreshEnabled(true);
        orderXr.setLoadingMoreEnabled(true);
        orderXr.setRefreshProgressStyle(22);
        orderXr.setLoadingMoreProgressStyle(7);
        adapter = new OrderAdapter(this);
        orderXr.setAdapter(adapter);
        orderXr.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData(false, 0);
            }

            @Override
            public void onLoadMore() {
                // For example, with page 2 and total_page 3, page becomes 3 and is appended. At
                // page 3 no request is made, so the spinners are stopped here because onEnd will
                // not run.
                if (info != null) {
                    if (page < info.total_page) {
                        page++;
                        initData(false, 1);
                    } else {
                        UtilToast.show("暂无更多数据");
                        orderXr.refreshComplete();
                        orderXr.loadMoreComplete();
                    }
                } else {
                    UtilToast.show("暂无更多数据");
                    orderXr.refreshComplete();
                    orderXr.loadMoreComplete();
                }
            }
        });
        adapter.setOnItemClickListener(new OrderAdapter.OnItemClickListener() {

            @Override
            public void onItemDelete(int postion) {
                // Opens the cancellation screen with the tapped order's id and inType 0.
                startActivity(new Intent(RecyclingOrderActivity.this, CancellationReasonActivity.class).putExtra("id", list.get(postion).id).putExtra("inType", 0));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 each time the screen comes back to the front, so changes made on other
        // screens appear here.
        initData(false, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.to_be_served_ll:
                clearColor(0);
                break;
            case R.id.in_service_ll:
                clearColor(1);
                break;
            case R.id.completed_ll:
                clearColor(2);
                break;
            case R.id.left_ll:
                finish();
                break;
        }
    }

    private String status = "0";

    /**
     * Resets every tab to the gray colour with its underline hidden, then highlights only the
     * chosen one. Its index becomes the status string, and page 1 is reloaded with a progress
     * indicator.
     */
    private void clearColor(int type) {
        toBeServedTv.setTextColor(getResources().getColor(R.color.gray65));
        inServiceTv.setTextColor(getResources().getColor(R.color.gray65));
        completedTv.setTextColor(getResources().getColor(R.color.gray65));
        toBeServedLine.setVisibility(View.INVISIBLE);
        inServiceLine.setVisibility(View.INVISIBLE);
        completedLine.setVisibility(View.INVISIBLE);
        switch (type) {
            case 0:
                toBeServedTv.setTextColor(getResources().getColor(R.color.mainColor));
                toBeServedLine.setVisibility(View.VISIBLE);
                break;
            case 1:
                inServiceTv.setTextColor(getResources().getColor(R.color.mainColor));
                inServiceLine.setVisibility(View.VISIBLE);
                break;
            case 2:
                completedTv.setTextColor(getResources().getColor(R.color.mainColor));
                completedLine.setVisibility(View.VISIBLE);
                break;
        }
        status = type + "";
        initData(true, 0);
    }

    public interface OrderF {
        void refreshData();
    }
}
