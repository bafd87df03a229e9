/*
 * Searches second-hand goods by title and shows them in a two-column, paged, pull-to-refresh grid.
 * The keyboard search action, the search button and pull-to-refresh each start a fresh search at
 * page 1 with method 0. Load-more asks for the next page with method 1. initData copies
 * searchTitle and page into the shared request object. Its callback replaces or appends rows in
 * list, completes both spinners, and shows the no-data image when list is empty. No search path
 * checks for an empty title, so a blank search is sent with content "".
 */
package com.tt.recovery.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.adapter.SecondGoodListAdapter;
import com.tt.recovery.conn.GetSelectCategory;
import com.tt.recovery.model.HomeGoodsItem;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索二手闲置商品的Activity
 */
public class SearchSecondGoodActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(value = R.id.search_second_xr)
    private XRecyclerView searchSecondXr;
    @BoundView(value = R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(value = R.id.search_et)
    private EditText searchEt;
    @BoundView(value = R.id.nodata_iv)
    private ImageView nodataIv;
    @BoundView(value = R.id.left_ll, isClick = true)
    private LinearLayout leftLl;
    @BoundView(value = R.id.right_tv, isClick = true)
    private TextView rightTv;

    /**
     * Rows shown so far across all loaded pages. The adapter is given this list after each change,
     * and onEnd checks its size.
     */
    private List<HomeGoodsItem> list = new ArrayList<>();
    private SecondGoodListAdapter adapter;
    /**
     * Last successful response, read by onLoadMore for total_page. It stays null until a search
     * succeeds.
     */
    private GetSelectCategory.Info info;
    private InputMethodManager inputMethodManager;
    private String searchTitle = "";
    /**
     * One-based page counter. A fresh search resets it to 1, a load-more raises it before the
     * request, and a failed load-more lowers it.
     */
    private int page = 1;
    /**
     * A single request object serves every search. initData overwrites its fields before each
     * execute, and the callbacks tell a fresh search (0) from a load-more (1) by method.
     */
    private GetSelectCategory getSelectCategory = new GetSelectCategory(new AsyCallBack<GetSelectCategory.Info>(){
        @Override
        public void onSuccess(String toast, int method, GetSelectCategory.Info info) throws Exception {
            super.onSuccess(toast, method, info);
            SearchSecondGoodActivity.this.info = info;
            // A fresh search clears the old rows before adding the new ones. A load-more keeps
            // them and appends, so two pages of 10 rows show 20.
            if(method == 0){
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
            // A failed fresh search empties the list, so the no-data image is shown in
            // onEnd. A failed load-more keeps the list and steps the page back.
            if(method == 1){
                page--;
                return;
            }
            list.clear();
            adapter.clear();
            adapter.setList(list);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int method) throws Exception {
            super.onEnd(toast, method);
            // Both spinners are completed on every request end, whichever gesture started it.
            searchSecondXr.refreshComplete();
            searchSecondXr.loadMoreComplete();
            if(list.size() > 0){
                nodataIv.setVisibility(View.GONE);
            }else{
                nodataIv.setVisibility(View.VISIBLE);
            }
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_second_good);
        initView();
        // The keyboard manager is fetched after initView. Only onClick uses it, and that runs
        // later, so the order does not matter.
        inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
    }

    private void initView() {
        rightTv.setText("搜索");
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //这里的方法是处理完后的操作
                    searchTitle = searchEt.getText().toString().trim();
                    // Unlike the button path, this path does not hide the keyboard before
                    // searching.
                    initData(false, 0);
                }
                return false;
            }
        });
        // Two columns per row, so each page of results fills the grid two items across.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        searchSecondXr.setLayoutManager(gridLayoutManager);
        searchSecondXr.setPullRefreshEnabled(true);
        searchSecondXr.setLoadingMoreEnabled(true);
        searchSecondXr.setRefreshProgressStyle(22);
        searchSecondXr.setLoadingMoreProgressStyle(7);
        adapter = new SecondGoodListAdapter(this);
        searchSecondXr.setAdapter(adapter);
        searchSecondXr.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData(false, 0);
            }

            @Override
            public void onLoadMore() {
                // No request is made when nothing has loaded yet or the current page is already
                // the last. For example, page 3 of total_page 3 stops here. The spinners are
                // completed here because no onEnd will follow.
                if(info == null || page >= info.total_page){
                    UtilToast.show("暂无更多数据");
                    searchSecondXr.refreshComplete();
                    searchSecondXr.loadMoreComplete();
                }else{
                    page++;
                    initData(false, 1);
                }
            }
        });
    }

    private void initData(boolean isShow, int method) {
        if(method == 0){
            page = 1;
        }
        // parentId and usedClassifyId stay "0" on every request. Only the title and page change.
        getSelectCategory.content = searchTitle;
        getSelectCategory.parentId = "0";
        getSelectCategory.usedClassifyId = "0";
        getSelectCategory.pageNo = page;
        getSelectCategory.execute(method, isShow);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                // The keyboard is hidden using the edit text's window token, so this works even
                // when another view has focus.
                inputMethodManager.hideSoftInputFromWindow(searchEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                finish();
                break;
            case R.id.right_tv:
                // The title is trimmed but not checked, so pressing the button with an empty box
                // still searches with "".
                searchTitle = searchEt.getText().toString().trim();
                initData(false, 0);
                break;
        }
    }
}
