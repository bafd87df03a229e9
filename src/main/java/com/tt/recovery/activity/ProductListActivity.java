/*
 * Lists one shop's goods in a paged, pull-to-refresh XRecyclerView, filtered by a goodsStatus of
 * "0" or "1" that two tabs switch between. Every load goes through initData. It fills the single
 * GetBusinessGoods request from the stored shop id, the page counter and the current status. The
 * callbacks then rebuild or extend the list that the adapter also holds. Row buttons either change
 * a goods' status or, after a confirm dialog, delete it. Each success reloads page 1 so the rows
 * come from the server again.
 */
package com.tt.recovery.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.adapter.ProductListAdapter;
import com.tt.recovery.conn.GetBusinessGoods;
import com.tt.recovery.conn.GetBusinessGoodsDelete;
import com.tt.recovery.conn.GetBusinessGoodsUpdateStatus;
import com.tt.recovery.dialog.EmptyDialog;
import com.tt.recovery.model.ProductItem;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class ProductListActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout leftLl;
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(isClick = true, value = R.id.on_ll)
    private LinearLayout onLl;
    @BoundView(R.id.on_line)
    private TextView onLine;
    @BoundView(isClick = true, value = R.id.of_ll)
    private LinearLayout ofLl;
    @BoundView(R.id.of_line)
    private TextView ofLine;
    @BoundView(R.id.product_xr)
    XRecyclerView productXr;
    @BoundView(R.id.nodata_iv)
    private ImageView nodataIv;
    /**
     * The same list object is handed to the adapter by setList, so clearing or adding here changes
     * what the adapter shows once notified; the row click handlers index it by position.
     */
    public List<ProductItem> list = new ArrayList<>();
    /**
     * Last successful page reply; onLoadMore reads its total_page, and while it is still null
     * load-more is refused.
     */
    private GetBusinessGoods.Info info;
    /**
     * One-based page number sent as pageNo; every type 0 load resets it to 1, and onLoadMore
     * raises it by one just before a type 1 load.
     */
    private int page = 1;
    private ProductListAdapter adapter;

    /**
     * The callbacks test code against the type that initData passes to execute: 0 marks a
     * first-page load that replaces the rows, 1 a next page appended to them.
     */
    private GetBusinessGoods getBusinessGoods = new GetBusinessGoods(new AsyCallBack<GetBusinessGoods.Info>() {
        @Override
        public void onSuccess(String method, int code, GetBusinessGoods.Info data) throws Exception {
            super.onSuccess(method, code, data);
            info = data;
            if (code == 0) {
                list.clear();
                adapter.clear();
            }
            // For code 1, e.g. page 2 of 3, the new rows go after the earlier ones, and setList
            // hands the same list to the adapter again.
            list.addAll(data.list);
            adapter.setList(list);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String method, int code) throws Exception {
            super.onFail(method, code);
            // A failed load-more keeps the rows already shown and steps page back. Any other
            // failure empties both the list and the adapter.
            if (code == 1) {
                page--;
                return;
            }
            list.clear();
            adapter.clear();
            adapter.setList(list);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String method, int code) throws Exception {
            // Runs after both success and failure, so both spinners are stopped and the
            // empty-state image follows the final list size.
            super.onEnd(method, code);
            productXr.refreshComplete();
            productXr.loadMoreComplete();
            if (list.size() > 0) {
                nodataIv.setVisibility(View.GONE);
            } else {
                nodataIv.setVisibility(View.VISIBLE);
            }
        }
    });

    /**
     * On success the current tab reloads from page 1 without the isShow flag; onEnd shows method
     * as a toast whether the request succeeded or failed.
     */
    private GetBusinessGoodsUpdateStatus getBusinessGoodsUpdateStatus = new GetBusinessGoodsUpdateStatus(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String method, int code, Object data) throws Exception {
            super.onSuccess(method, code, data);
            initData(false,0);
        }

        @Override
        public void onEnd(String method, int code) throws Exception {
            super.onEnd(method, code);
            UtilToast.show(method);
        }
    });


    /**
     * Same handling as the status request: success reloads page 1, and onEnd shows method as a
     * toast either way.
     */
    private GetBusinessGoodsDelete getBusinessGoodsDelete = new GetBusinessGoodsDelete(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String method, int code, Object data) throws Exception {
            super.onSuccess(method, code, data);
            initData(false,0);
        }

        @Override
        public void onEnd(String method, int code) throws Exception {
            super.onEnd(method, code);
            UtilToast.show(method);

        }
    });
    /**
     * Status filter sent with every page request; it starts as "0", the value setTab(0) also sets.
     */
    private String goodsStatus = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        initView();
        initData(false,0);
    }

    /**
     * Type 0 restarts at page 1, while any other type keeps the page onLoadMore already advanced;
     * isShow and type are passed straight on to execute.
     */
    private void initData(boolean isShow,int type) {
        if (type==0){
            page = 1;
        }
        // The fields are rewritten on one shared request object before each execute, so it always
        // carries the latest page and status.
        getBusinessGoods.businessId = BaseApplication.BasePreferences.readShopId();
        getBusinessGoods.pageNo = page;
        getBusinessGoods.goodsStatus = goodsStatus;
        getBusinessGoods.execute(isShow,type);
    }

    private void initView() {
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
        titleTv.setText("商品管理");
        productXr.setLayoutManager(new LinearLayoutManager(this));
        productXr.setPullRefreshEnabled(true);
        productXr.setLoadingMoreEnabled(true);
        productXr.setRefreshProgressStyle(22);
        productXr.setLoadingMoreProgressStyle(7);
        adapter = new ProductListAdapter(this);
        productXr.setAdapter(adapter);
        productXr.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData(false,0);
            }

            @Override
            public void onLoadMore() {
                // Example: with total_page 3, page 2 becomes 3 and loads; at page 3, or before any
                // success while info is null, the else branch only ends the spinners.
                if (info != null && page < info.total_page) {
                    page += 1;
                    initData(false,1);
                } else {
                    UtilToast.show("暂无更多数据");
                    // No request is sent on this path, so the list request's onEnd won't stop the
                    // spinners; they are stopped here instead.
                    productXr.refreshComplete();
                    productXr.loadMoreComplete();
                }
            }
        });
        adapter.setOnItemClickListener(new ProductListAdapter.OnItemClickListener() {
            @Override
            public void deleteClick(int position) {
                // position indexes list directly, since it holds the same rows the adapter shows.
                showCancel(list.get(position).id);
            }

            @Override
            public void undercarriageClick(int position) {
                // Sends status "1"; the other button below sends "0", the same two values the tabs
                // filter on.
                updateGoodState(list.get(position).id, "1");
            }

            @Override
            public void dercarriageClick(int position) {
                updateGoodState(list.get(position).id, "0");
            }
        });

    }

    private void updateGoodState(String id, String status) {
        getBusinessGoodsUpdateStatus.id = id;
        getBusinessGoodsUpdateStatus.goodsStatus = status;
        getBusinessGoodsUpdateStatus.execute();
    }

    /**
     * Only the right button sends the delete; the id comes from the tapped row when the dialog is
     * built.
     */
    private void showCancel(String id) {
        EmptyDialog emptyDialog = new EmptyDialog(ProductListActivity.this) {
            @Override
            protected void onRight() {
                getBusinessGoodsDelete.id = id;
                getBusinessGoodsDelete.execute();
            }

            @Override
            protected void onLeft() {
                dismiss();
            }
        };
        emptyDialog.setTitle("是否确定删除商品？");
        emptyDialog.setLeftText("取消");
        emptyDialog.setRightText("确定");
        emptyDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                this.finish();
                break;
            case R.id.on_ll:
                setTab(0);
                break;
            case R.id.of_ll:
                setTab(1);
                break;
        }
    }

    /**
     * Both underlines are hidden first so only the chosen tab's shows; a tab value other than 0 or
     * 1 leaves both hidden and goodsStatus unchanged.
     */
    private void setTab(int tab) {
        onLine.setVisibility(View.INVISIBLE);
        ofLine.setVisibility(View.INVISIBLE);
        switch (tab) {
            case 0:
                onLine.setVisibility(View.VISIBLE);
                goodsStatus="0";
                break;
            case 1:
                ofLine.setVisibility(View.VISIBLE);
                goodsStatus="1";
                break;
        }
        // Reloads page 1 for the new status, passing true for isShow, unlike the other reloads.
        initData(true,0);
    }
}
