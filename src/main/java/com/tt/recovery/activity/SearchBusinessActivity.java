/*
 * Searches shops by a typed name near the user's saved location and shows the results in a paged,
 * pull-to-refresh list. A search from the keyboard or the search button, or a pull-to-refresh,
 * calls initData with method 0, which resets to page 1. A load-more calls it with method 1 for the
 * next page. initData fills the shared request object and runs it. Its callback replaces or
 * appends rows in list, then stops both spinners and shows the no-data image when list is empty.
 * page, content and info are shared between the listeners and the callback, so each request is
 * built from their latest values.
 */
package com.tt.recovery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.adapter.SearchBusinessAdapter;
import com.tt.recovery.conn.GetBusinessSelectByLocation;
import com.tt.recovery.model.BusinessItem;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索店铺的Activity
 */
public class SearchBusinessActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(value = R.id.search_business_xr)
    private XRecyclerView businessListXr;
    @BoundView(value = R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(value = R.id.search_et)
    private EditText searchEt;
    @BoundView(value = R.id.nodata_iv)
    private ImageView nodataIv;
    /**
     * left_ll and right_tv are the two views marked isClick, and they are the two ids that onClick
     * handles.
     */
    @BoundView(value = R.id.left_ll, isClick = true)
    private LinearLayout leftLl;
    @BoundView(value = R.id.right_tv, isClick = true)
    private TextView rightTv;

    /**
     * The activity's own copy of the rows. It is handed to the adapter after every change, onEnd
     * checks its size, and item clicks index into it.
     */
    private List<BusinessItem> list = new ArrayList<>();
    private SearchBusinessAdapter adapter;
    /**
     * Last successful response. It stays null until the first search succeeds, so a load-more
     * before then reports no more data instead of requesting page 2.
     */
    private GetBusinessSelectByLocation.Info info;

    private InputMethodManager inputMethodManager;//键盘管理类

    /**
     * A single request object serves every search, and initData overwrites its fields before each
     * execute. The callbacks treat method 0 as a fresh search and 1 as a load-more, matching the
     * values passed to initData.
     */
    private GetBusinessSelectByLocation getBusinessSelectByLocation
            = new GetBusinessSelectByLocation(new AsyCallBack<GetBusinessSelectByLocation.Info>() {

        @Override
        public void onSuccess(String toast, int method, GetBusinessSelectByLocation.Info info) throws Exception {
            super.onSuccess(toast, method, info);
            SearchBusinessActivity.this.info = info;
            // A fresh search replaces rather than appends. For example, after pages 1 and 2 have
            // shown 20 rows, a new search shows only its own page-1 rows.
            if (method == 0) {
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
            // A failed load-more keeps the rows already shown and steps page back, so the same
            // page is requested again. Any other failure empties the list, so onEnd then shows
            // the no-data image.
            if (method == 1) {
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
            // Both spinners are stopped whatever started the request, so the one that is actually
            // running always finishes.
            businessListXr.refreshComplete();
            businessListXr.loadMoreComplete();
            if (list.size() > 0) {
                nodataIv.setVisibility(View.GONE);
            } else {
                nodataIv.setVisibility(View.VISIBLE);
            }
        }
    });

    /**
     * One-based page counter. Method 0 resets it to 1, a load-more raises it before requesting,
     * and a failed load-more lowers it again.
     */
    private int page = 1;
    /**
     * Trimmed query text. An empty value is refused by the button and keyboard paths, but
     * pull-to-refresh sends whatever is stored, including "" before any search.
     */
    private String content = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_business);
        inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        initView();
    }

    private void initData(boolean isShow, int method) {
        if (method == 0) {
            page = 1;
        }
        // Both of these fields are fixed at "0". Only the page, the query text and the coordinates
        // change between requests.
        getBusinessSelectByLocation.oneId = "0";
        getBusinessSelectByLocation.twoId = "0";
        getBusinessSelectByLocation.pageNo = page;
        getBusinessSelectByLocation.content = content;
        // The coordinates are read again on every call, so a load-more uses the saved address as
        // it is at that moment.
        getBusinessSelectByLocation.latitude = BaseApplication.BasePreferences.readAddressLat();
        getBusinessSelectByLocation.longitude = BaseApplication.BasePreferences.readAddressLng();
        getBusinessSelectByLocation.execute(isShow, method);
    }

    private void initView() {
        // Sets titlebar_line's height to the status bar height.
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
        rightTv.setText("搜索");
        searchEt.setHint("搜索店铺");
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    content = searchEt.getText().toString().trim();
                    if (content.equals("")) {
                        UtilToast.show("请输入搜索的店铺名");
                    } else {
                        initData(false, 0);
                    }
                }
                return false;
            }
        });
        businessListXr.setLayoutManager(new LinearLayoutManager(this));
        businessListXr.setPullRefreshEnabled(true);
        businessListXr.setLoadingMoreEnabled(true);
        businessListXr.setRefreshProgressStyle(22);
        businessListXr.setLoadingMoreProgressStyle(7);
        adapter = new SearchBusinessAdapter(this);
        businessListXr.setAdapter(adapter);
        businessListXr.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData(false, 0);
            }

            @Override
            public void onLoadMore() {
                // With no response yet, or when the current page is already the last, no request
                // is made. For example, total_page 3 and page 3 stops here, while page 2 requests
                // page 3. The spinners must be completed here because onEnd will not run.
                if (info == null || page >= info.total_page) {
                    UtilToast.show("暂无更多数据");
                    businessListXr.refreshComplete();
                    businessListXr.loadMoreComplete();
                } else {
                    page++;
                    initData(false, 1);
                }
            }
        });
        adapter.setOnItemClickListener(new SearchBusinessAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // pos is used directly as an index into list, so it has to match the adapter's row
                // order.
                if(list.size() > 0) {
                    BusinessItem businessItem = list.get(pos);
                    if (businessItem != null) {
                        startActivity(new Intent(SearchBusinessActivity.this, BusinessInfoActivity.class).putExtra("id", businessItem.id));
                    }
                }
            }
        });
        // Touching the list hides the keyboard. Returning false leaves the touch to the list, so
        // scrolling and item clicks still work.
        businessListXr.setOnTouchListener(new View.OnTouchListener() {//隐藏键盘
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyboard();//隐藏键盘
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                hideSoftKeyboard();//隐藏键盘
                finish();
                break;
            case R.id.right_tv:
                content = searchEt.getText().toString().trim();
                if (content.equals("")) {
                    UtilToast.show("请输入搜索的店铺名");
                } else {
                    hideSoftKeyboard();//隐藏键盘
                    initData(false, 0);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hideSoftKeyboard();//隐藏键盘
    }

    // 隐藏软件盘
    protected void hideSoftKeyboard() {
        // Nothing is done when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN. The
        // keyboard is hidden through the focused view's window token, so nothing happens when no
        // view has focus.
        if (this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager
                        .hideSoftInputFromWindow(getCurrentFocus()
                                        .getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
