/*
 * Lists the goods the signed-in user has published, filtered by a goodsState tab, in a paged
 * pull-to-refresh list. Rows offer delete, edit, and two state changes. One shared query object is
 * filled by initData with the user id, page and current goodsState and run as method 0 (reload
 * page 1) or method 1 (append the next page). Its callbacks rebuild or extend the single list
 * behind the adapter. The delete and state-change requests each reload page 1 with a toast in
 * their onEnd, so the list reflects the change whatever filter is active. onResume reloads page 1
 * with the progress UI.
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
import com.tt.recovery.adapter.PublishAdapter;
import com.tt.recovery.conn.GetSelectByUserId;
import com.tt.recovery.conn.GetUpdateGoodsState;
import com.tt.recovery.conn.GetUpdateIsDeleted;
import com.tt.recovery.dialog.EmptyDialog;
import com.tt.recovery.model.PublishItem;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class MyPublishActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.sold_line)
    private TextView soldLine;
    @BoundView(R.id.unsold_line)
    private TextView unsoldLine;
    @BoundView(R.id.all_line)
    private TextView allLine;
    @BoundView(R.id.publish_xr)
    private XRecyclerView publishXr;
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(R.id.off_the_shelf_line)
    private TextView offTheShelfLine;

    @BoundView(value = R.id.left_ll,isClick = true)
    private LinearLayout leftLl;
    @BoundView(value = R.id.sold_ll,isClick = true)
    private LinearLayout soldLl;
    @BoundView(value = R.id.unsold_ll,isClick = true)
    private LinearLayout unsoldLl;
    @BoundView(value = R.id.all_ll,isClick = true)
    private LinearLayout allLl;
    @BoundView(value = R.id.off_the_shelf_ll,isClick = true)
    private LinearLayout offTheShelfLl;
    /**
     * Shared by the callbacks and the row handlers; handlers read an item by adapter position, so
     * the list must stay in step with what the adapter shows.
     */
    private List<PublishItem> list = new ArrayList<>();
    /**
     * Holds the last successful page response; its total_page limits load-more.
     */
    private GetSelectByUserId.Info info;
    private PublishAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_publish);
        initView();
        initData(true,0);
    }

    /**
     * Current page: reset to 1 by method 0, raised by onLoadMore before the request, and lowered
     * again in onFail for method 1.
     */
    private int page = 1;
    /**
     * The callback uses adapter and publishXr; initView assigns adapter before onCreate makes the
     * first initData call.
     */
    private GetSelectByUserId getSelectByUserId = new GetSelectByUserId(new AsyCallBack<GetSelectByUserId.Info>() {
        @Override
        public void onSuccess(String toast, int method, GetSelectByUserId.Info info) throws Exception {
            super.onSuccess(toast, method, info);
            MyPublishActivity.this.info = info;
            // A reload drops the old rows; a load-more appends, e.g. 10 shown plus 10 returned
            // gives 20.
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
            // A failed load-more keeps the rows already shown and steps page back.
            if (method == 1){
                page--;
                return;
            }
            // A failed reload clears the rows so items from the previous tab's filter are not kept
            // under the new one.
            list.clear();
            adapter.clear();
            adapter.setList(list);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int method) throws Exception {
            super.onEnd(toast, method);
            // Both indicators are stopped because either a pull-down or a load-more could have
            // started this request.
            publishXr.refreshComplete();
            publishXr.loadMoreComplete();
        }
    });
    /**
     * Empty by default, the value setTabText(0) sets for the all tab, so the first load sends no
     * state filter.
     */
    private String goodsState = "";
    private GetUpdateGoodsState getUpdateGoodsState = new GetUpdateGoodsState(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int method, Object o) throws Exception {
            super.onSuccess(toast, method, o);
        }

        // The toast and page-1 reload are in onEnd, not onSuccess, so the reload happens whichever
        // way the request finishes.
        @Override
        public void onEnd(String toast, int method) throws Exception {
            super.onEnd(toast, method);
            UtilToast.show(toast);
            initData(true,0);
        }
    });
    /**
     * Clearing page to 1 before a reload keeps a later load-more counting from the first page
     * again.
     */
    private void initData(boolean isNetProgress, int method) {
        if (method == 0){
            page = 1;
        }
        // The one request object is reused, so each field is rewritten before every execute.
        getSelectByUserId.userId = BaseApplication.BasePreferences.readUID();
        getSelectByUserId.pageNo = page;
        getSelectByUserId.goodsState = goodsState;
        getSelectByUserId.execute(isNetProgress,method);
    }

    private void initView() {
        titleTv.setText("我发布的");
        // Pushes the title bar's spacer down by the status bar height.
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine,0,BaseApplication.getstatusBarHeight());
        publishXr.setLayoutManager(new LinearLayoutManager(this));
        publishXr.setPullRefreshEnabled(true);
        publishXr.setLoadingMoreEnabled(true);
        publishXr.setRefreshProgressStyle(22);
        publishXr.setLoadingMoreProgressStyle(7);
        adapter = new PublishAdapter(this);
        publishXr.setAdapter(adapter);
        publishXr.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData(false,0);
            }

            @Override
            public void onLoadMore() {
                // Example: total_page 4 and page 4 fails the check, so the toast is shown and no
                // request is sent.
                if (info != null && page < info.total_page){
                    page++;
                    initData(false,1);
                }else {
                    UtilToast.show("暂无更多数据");
                    // No request runs on this branch and onEnd will not fire, so the indicators
                    // are stopped here directly.
                    publishXr.refreshComplete();
                    publishXr.loadMoreComplete();
                }
            }
        });

        adapter.setOnItemClickListener(new PublishAdapter.OnItemClickListener() {
            @Override
            public void deleteClick(int position) {
                // The id is read from the list when the user confirms, not when the dialog opens;
                // a reload in between could change which item sits at that position.
                EmptyDialog dialog = new EmptyDialog(MyPublishActivity.this) {
                    @Override
                    protected void onRight() {
                        getUpdateIsDeleted.id = list.get(position).id;
                        getUpdateIsDeleted.execute();
                        dismiss();
                    }

                    @Override
                    protected void onLeft() {
                        dismiss();
                    }
                };
                dialog.setTitle("是否彻底删除此商品?删除后不可以恢复哦");
                dialog.setLeftText("取消");
                dialog.setRightText("确定");
                dialog.setType(1);
                // Not cancelable, so only the two buttons close the dialog.
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            public void updateClick(int position) {
                // Opens the goods editor with type 1 and the item id.
                startActivity(new Intent(MyPublishActivity.this,AddSecondGoodActivity.class)
                .putExtra("type",1)
                .putExtra("id",list.get(position).id));
            }

            @Override
            public void undercarriageClick(int position) {
                // Sends state "1", the same value the off-the-shelf tab filters on.
                updateGoodState(list.get(position).id,"1");
            }

            @Override
            public void dercarriageClick(int position) {
                // Sends state "0", the same value the unsold tab filters on.
                updateGoodState(list.get(position).id,"0");
            }
        });
    }
    /**
     * Writes the target id and new state into the shared request before running it; the result
     * toast and page-1 reload come from its onEnd.
     */
    private void updateGoodState(String id, String state) {
        getUpdateGoodsState.id = id;
        getUpdateGoodsState.goodsState = state;
        getUpdateGoodsState.execute();
    }
    /**
     * Uses the id set by the delete dialog's confirm button, then in onEnd shows the server toast
     * and reloads page 1.
     */
    private GetUpdateIsDeleted getUpdateIsDeleted = new GetUpdateIsDeleted(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int method, Object o) throws Exception {
            super.onSuccess(toast, method, o);
        }

        @Override
        public void onEnd(String toast, int method) throws Exception {
            super.onEnd(toast, method);
            UtilToast.show(toast);
            initData(true,0);
        }
    });

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.sold_ll:
                setTabText(2);
                break;
            case R.id.unsold_ll:
                setTabText(1);
                break;
            case R.id.off_the_shelf_ll:
                setTabText(3);
                break;
            case R.id.all_ll:
                setTabText(0);
                break;
        }
    }

    /**
     * Hides every underline, shows the chosen one, and sets goodsState: "" for all, "0" unsold,
     * "2" sold, "1" off the shelf.
     */
    private void setTabText(int i) {
        allLine.setVisibility(View.INVISIBLE);
        unsoldLine.setVisibility(View.INVISIBLE);
        soldLine.setVisibility(View.INVISIBLE);
        offTheShelfLine.setVisibility(View.INVISIBLE);

        switch (i){
            case 0:
                allLine.setVisibility(View.VISIBLE);
                goodsState = "";
                break;
            case 1:
                unsoldLine.setVisibility(View.VISIBLE);
                goodsState = "0";
                break;
            case 2:
                soldLine.setVisibility(View.VISIBLE);
                goodsState = "2";
                break;
            case 3:
                offTheShelfLine.setVisibility(View.VISIBLE);
                goodsState = "1";
                break;
        }
        // A tab change reloads from page 1 with the progress UI so pages fetched under the old
        // filter are discarded.
        initData(true,0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 with progress on every return, e.g. after editing an item in the goods
        // editor.
        initData(true,0);
    }
}
