/*
 * Shows the signed-in user's orders in a pull-to-refresh, paged list, filtered by one of three
 * status tabs. Tapping a tab recolours the tabs, stores its index as the status filter and reloads
 * page one. initData copies user id, status and page into the shared GetSelectUserOrder request.
 * Its callback replaces the list on a first-page load (type 0) or appends on load-more (type 1),
 * then stops the list's spinners and toggles the empty view. Other code can force a reload through
 * the static orderF hook while this fragment is alive.
 */
package com.tt.recovery.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.activity.CancellationReasonActivity;
import com.tt.recovery.adapter.OrderAdapter;
import com.tt.recovery.conn.GetDeleteOrder;
import com.tt.recovery.conn.GetSelectUserOrder;
import com.tt.recovery.model.OrderItem;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.fragment.AppV4Fragment;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends AppV4Fragment implements View.OnClickListener{
    /**
     * Set in onActivityCreated and replaced by each newly created fragment. It is null until
     * then and after that fragment is destroyed, so callers must check it before calling refreshData.
     */
    public static OrderF orderF;
    /**
     * The hook this instance published, so onDestroy clears orderF only if a newer fragment has
     * not replaced it.
     */
    private OrderF ownOrderF;
    @BoundView(R.id.left_ll)
    private LinearLayout leftLl;
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(isClick = true, value = R.id.to_be_served_ll)
    private LinearLayout toBeServedLl;
    @BoundView(R.id.to_be_served_tv)
    private TextView toBeServedTv;
    @BoundView(R.id.to_be_served_line)
    private TextView toBeServedLine;
    @BoundView(isClick = true, value = R.id.in_service_ll)
    private LinearLayout inServiceLl;
    @BoundView(R.id.in_service_tv)
    private TextView inServiceTv;
    @BoundView(R.id.in_service_line)
    private TextView inServiceLine;
    @BoundView(isClick = true, value = R.id.completed_ll)
    private LinearLayout completedLl;
    @BoundView(R.id.completed_tv)
    private TextView completedTv;
    @BoundView(R.id.completed_line)
    private TextView completedLine;
    @BoundView(R.id.order_xr)
    private XRecyclerView orderXr;
    @BoundView(R.id.noData_ll)
    private LinearLayout noDataLl;
    /**
     * The same list object is handed to the adapter, so the adapter and this field always hold the
     * same rows.
     */
    private List<OrderItem> list = new ArrayList<>();
    private OrderAdapter adapter;

    /**
     * Last page response; onLoadMore reads its total_page and treats null (no success yet) as "no
     * more pages".
     */
    private GetSelectUserOrder.Info info;
    private int page = 1;
    private GetSelectUserOrder getSelectUserOrder = new GetSelectUserOrder(new AsyCallBack<GetSelectUserOrder.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectUserOrder.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            OrderFragment.this.info = info;
            // Type 0 is a first-page load, so old rows go before the new page is added; type 1
            // appends.
            if (type == 0){
                list.clear();
                adapter.clear();
            }
            list.addAll(OrderFragment.this.info.list);
            adapter.setList(list);
            adapter.notifyDataSetChanged();

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            // A failed first-page load empties the list so the no-data view appears; a failed
            // load-more keeps what is shown and steps the page back.
            if (type == 1) {
                page--;
                return;
            }
            list.clear();
            adapter.clear();
            adapter.setList(list);
            adapter.notifyDataSetChanged();
            isShowNo();

        }


        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Both spinners are stopped whichever one started the request, because one end
            // callback serves refresh and load-more.
            orderXr.refreshComplete();
            orderXr.loadMoreComplete();
            isShowNo();
        }
    });
    /**
     * Shows the empty-state view only while the list holds no orders.
     */
    private void isShowNo(){
        if (list.size() > 0){
            noDataLl.setVisibility(View.GONE);
        }else {
            noDataLl.setVisibility(View.VISIBLE);
        }
    }
    /**
     * After a delete succeeds the first page is reloaded. The server's message is shown in onEnd,
     * so it appears on failure as well.
     */
    private GetDeleteOrder getDeleteOrder = new GetDeleteOrder(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            initData(false,0);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });
    @Override
    protected int layoutId() {
        return R.layout.fragment_order;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first: it creates the adapter that the request callbacks write into.
        initView();
        initData(true,0);
        orderF = ownOrderF = new OrderF() {
            @Override
            public void refreshData() {
                initData(true,0);
            }
        };

    }
    private String status = "0";
    /**
     * Type 0 resets to page 1 before the request; type 1 keeps the page that onLoadMore already
     * advanced. The user id is read again on each call, and isCan is passed straight to execute.
     */
    private void initData(boolean isCan,int type){
        if (type == 0){
            page = 1;

        }
        getSelectUserOrder.userId = BaseApplication.BasePreferences.readUID();
        getSelectUserOrder.status = status;
        getSelectUserOrder.pageNo = page;
        getSelectUserOrder.execute(isCan,type);
    }

    private void initView() {
        leftLl.setVisibility(View.GONE);
        titleTv.setText("我的订单");
        ScaleScreenHelperFactory.getInstance().loadViewSize(titleTv, 34);
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
        orderXr.setLayoutManager(new LinearLayoutManager(getActivity()));
        orderXr.setPullRefreshEnabled(true);
        orderXr.setLoadingMoreEnabled(true);
        orderXr.setRefreshProgressStyle(22);
        orderXr.setLoadingMoreProgressStyle(7);
        adapter = new OrderAdapter(getActivity());
        orderXr.setAdapter(adapter);
        orderXr.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData(false,0);
            }

            @Override
            public void onLoadMore() {
                // Example: with total_page 3, page 2 becomes 3 and is requested; at page 3 the "no
                // more data" toast shows and the spinners are stopped by hand, since no request
                // runs.
                if (info != null && page < info.total_page) {
                    page++;
                    initData(false,1);
                } else {
                    UtilToast.show("暂无更多数据");
                    orderXr.refreshComplete();
                    orderXr.loadMoreComplete();
                }
            }
        });
        adapter.setOnItemClickListener(new OrderAdapter.OnItemClickListener() {
            @Override
            public void onItemDelete(int position) {
                // Opens the cancellation screen with the tapped order's id rather than deleting
                // here; the list reloads when this fragment resumes.
                startActivity(new Intent(getActivity(), CancellationReasonActivity.class).putExtra("id",list.get(position).id).putExtra("inType",0));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (orderF == ownOrderF) {
            orderF = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page one whenever the fragment resumes. On first display this follows the load
        // in onActivityCreated, so two first-page requests are sent.
        initData(false,0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.to_be_served_ll:
                clearColor(0);
                break;
            case R.id.in_service_ll:
                clearColor(1);
                break;
            case R.id.completed_ll:
                clearColor(2);
                break;
        }

    }
    /**
     * Resets all three tabs to grey with hidden underlines, then highlights only the chosen one.
     */
    private void clearColor(int type){
        toBeServedTv.setTextColor(getActivity().getResources().getColor(R.color.gray65));
        inServiceTv.setTextColor(getActivity().getResources().getColor(R.color.gray65));
        completedTv.setTextColor(getActivity().getResources().getColor(R.color.gray65));
        toBeServedLine.setVisibility(View.INVISIBLE);
        inServiceLine.setVisibility(View.INVISIBLE);
        completedLine.setVisibility(View.INVISIBLE);
        switch (type){
            case 0:
                toBeServedTv.setTextColor(getActivity().getResources().getColor(R.color.mainColor));
                toBeServedLine.setVisibility(View.VISIBLE);
                break;
            case 1:
                inServiceTv.setTextColor(getActivity().getResources().getColor(R.color.mainColor));
                inServiceLine.setVisibility(View.VISIBLE);
                break;
            case 2:
                completedTv.setTextColor(getActivity().getResources().getColor(R.color.mainColor));
                completedLine.setVisibility(View.VISIBLE);
                break;
        }
        // the selected tab index doubles as the order status filter
        status = type+"";
        initData(true,0);
    }
    public interface OrderF{
        public void refreshData();
    }
}
