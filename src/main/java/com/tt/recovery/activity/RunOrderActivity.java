/*
 * Shows the current user's errand orders as a paged list with pull-to-refresh and load-more.
 * initData resets page to 1 when type is 0 and sends the user id and page number. The code treats
 * the type passed to execute as the page argument in onSuccess and as what in onFail: 0 replaces
 * the list and 1 appends or rolls page back. The list is reloaded on create, on every resume,
 * after a delete, and whenever another screen calls refresh on the static runOrderA. Row buttons
 * open pay, cancel or detail screens keyed by the row's id, or send a delete request.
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
import com.tt.recovery.adapter.RunOrderAdapter;
import com.tt.recovery.conn.GetRunOrderDelete;
import com.tt.recovery.conn.GetSelectAllRun;
import com.tt.recovery.model.RunOrderItem;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class RunOrderActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout leftLl;
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(R.id.nodata_iv)
    private ImageView nodataIv;
    @BoundView(R.id.runOrder_xr)
    private XRecyclerView runOrderXr;

    private RunOrderAdapter adapter;
    private List<RunOrderItem> list = new ArrayList<>();
    /**
     * 1-based page number; it is reset to 1 for a type-0 load and advanced just before a
     * load-more.
     */
    private int page = 1;
    /**
     * Last successful response; while it is null, load-more reports that there is no more data.
     */
    private GetSelectAllRun.Info info;
    /**
     * Static so other screens can ask this list to reload. It is null until the first onCreate,
     * and it refers to the activity instance that created it until that instance is destroyed.
     */
    public static RunOrderA runOrderA;
    /**
     * Lets onDestroy clear the static field only if it still points at this instance, so a newer
     * instance's callback is not wiped.
     */
    private RunOrderA ownRunOrderA;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run_order);
        initView();
        // onResume also calls initData(false, 0), so a first open requests page 1 twice.
        initData(true, 0);
        ownRunOrderA = new RunOrderA() {
            @Override
            public void refresh() {
                initData(true, 0);
            }
        };
        runOrderA = ownRunOrderA;
    }

    @Override
    protected void onDestroy() {
        if (runOrderA == ownRunOrderA) {
            runOrderA = null;
        }
        super.onDestroy();
    }

    private void initView() {
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
        titleTv.setText("跑腿订单");
        runOrderXr.setLayoutManager(new LinearLayoutManager(this));
        runOrderXr.setPullRefreshEnabled(true);//下拉刷新
        runOrderXr.setLoadingMoreEnabled(true);//上拉加载
        runOrderXr.setRefreshProgressStyle(22);//刷新样式
        runOrderXr.setLoadingMoreProgressStyle(7);//加载样式
        adapter = new RunOrderAdapter(this);
        runOrderXr.setAdapter(adapter);
        runOrderXr.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData(false, 0);
            }

            @Override
            public void onLoadMore() {
                // Example: with total_page 3 and page 3, it shows "no more" and stops both
                // spinners. With page 2, page becomes 3 and an append request is sent.
                if (info == null || page >= info.total_page) {
                    UtilToast.show("暂无更多数据");
                    runOrderXr.refreshComplete();
                    runOrderXr.loadMoreComplete();
                } else {
                    page++;
                    initData(false, 1);
                }
            }
        });

        adapter.setOnItemClickListener(new RunOrderAdapter.OnItemClickListener() {
            @Override
            public void onItemDelete(int position) {
                // Position indexes list, which the adapter also displays, so the two must stay in
                // step.
                getRunOrderDelete.id = list.get(position).id;
                getRunOrderDelete.execute();
            }

            @Override
            public void onItemPay(int position) {
                // Passes the order's money and runOrderId, with inType 1.
                startActivity(new Intent(RunOrderActivity.this, PayActivity.class)
                        .putExtra("price", list.get(position).money)
                        .putExtra("ordernum", list.get(position).runOrderId)
                        .putExtra("inType", 1));
            }

            @Override
            public void onItemCancel(int position) {
                startActivity(new Intent(RunOrderActivity.this, CancellationReasonActivity.class)
                        .putExtra("id", list.get(position).id)
                        .putExtra("inType", 1));
            }

            @Override
            public void onItem(int position) {
                startActivity(new Intent(RunOrderActivity.this, RunOrderDetailActivity.class)
                        .putExtra("id", list.get(position).id));
            }
        });
    }

    /**
     * type 0 restarts from page 1; type 1 keeps the page already advanced by onLoadMore.
     */
    private void initData(boolean show, int type) {
        if (type == 0) {
            page = 1;
        }
        getSelectAllRun.userId = BaseApplication.BasePreferences.readUID();
        getSelectAllRun.pageNo = page;
        getSelectAllRun.execute(show, type);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData(false, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
        }
    }

    private GetSelectAllRun getSelectAllRun = new GetSelectAllRun(new AsyCallBack<GetSelectAllRun.Info>() {
        @Override
        public void onSuccess(String t, int page, GetSelectAllRun.Info info) throws Exception {
            super.onSuccess(t, page, info);
            RunOrderActivity.this.info = info;
            // page here is the type passed to execute, not the field. A value of 0 replaces the
            // rows and 1 appends the next page.
            if (page == 0) {
                list.clear();
                adapter.clear();
            }
            list.addAll(info.list);
            adapter.setList(list);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            super.onFail(toast, what);
            // A failed load-more keeps the rows already shown and steps page back. A failed first
            // page empties the list, which makes the no-data image appear in onEnd.
            if (what == 1) {
                page--;
                return;
            }
            list.clear();
            adapter.clear();
            adapter.setList(list);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int what) throws Exception {
            super.onEnd(toast, what);
            runOrderXr.refreshComplete();
            runOrderXr.loadMoreComplete();
            // The no-data image reflects list size after either success or failure.
            if (list.size() > 0) {
                nodataIv.setVisibility(View.GONE);
            } else {
                nodataIv.setVisibility(View.VISIBLE);
            }
        }
    });

    private GetRunOrderDelete getRunOrderDelete = new GetRunOrderDelete(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String t, int page, Object o) throws Exception {
            super.onSuccess(t, page, o);
            // Reloads from page 1 with progress shown, so the deleted row disappears.
            initData(true, 0);
        }
    });

    /**
     * Implemented in onCreate so that refresh reloads page 1 with progress shown.
     */
    public interface RunOrderA {
        void refresh();
    }


}
