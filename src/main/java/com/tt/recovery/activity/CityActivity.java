/*
 * Shows the list of opened cities returned by GetSelectStatusAll in a pull-to-refresh
 * XRecyclerView. The first load runs execute() with no argument; a pull refresh goes through
 * initData(false), which runs execute(false). Each response replaces the shared list's contents
 * and hands it to the adapter, and onEnd stops the refresh and load-more indicators.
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
import com.tt.recovery.adapter.CityAdapter;
import com.tt.recovery.conn.GetSelectStatusAll;
import com.tt.recovery.model.CitiesOpenedItem;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class CityActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(value = R.id.left_ll, isClick = true)
    private LinearLayout leftLl;
    @BoundView(value = R.id.title_tv)
    private TextView titleTv;
    @BoundView(value = R.id.titlebar_line)
    private TextView titlebarLine;
    /**
     * Refilled in place on every response and passed to the adapter through setList.
     */
    public List<CitiesOpenedItem> list = new ArrayList<>();
    private CityAdapter adapter;
    @BoundView(R.id.city_xr)
    private XRecyclerView cityXr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        initView();
        initData();
    }

    private void initData() {

        getSelectStatusAll.execute();

    }

    private void initView() {
        titleTv.setText("已开通城市");

        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
        cityXr.setLayoutManager(new LinearLayoutManager(this));
        // Pull-to-refresh is on and load-more is off, and onLoadMore is left empty.
        cityXr.setPullRefreshEnabled(true);
        cityXr.setLoadingMoreEnabled(false);
        cityXr.setRefreshProgressStyle(22);
        cityXr.setLoadingMoreProgressStyle(7);
        adapter = new CityAdapter(this);
        cityXr.setAdapter(adapter);
        cityXr.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Calls the boolean overload, which passes false to execute, unlike the
                // no-argument call used for the first load.
                initData(false);
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
        }
    }

    private GetSelectStatusAll getSelectStatusAll = new GetSelectStatusAll(new AsyCallBack<GetSelectStatusAll.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectStatusAll.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Replaces rather than appends, so each refresh shows only the latest response.
            list.clear();
            list.addAll(info.list);
            adapter.setList(list);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Both complete calls are made so whichever indicator is running stops when the
            // request ends.
            cityXr.refreshComplete();
            cityXr.loadMoreComplete();
        }
    });

    private void initData(boolean isRefresh) {
        getSelectStatusAll.execute(isRefresh);
    }
}
