/*
 * Shows a paged list of shops near the saved address for the category given in the intent, with an
 * optional horizontal row of subcategories above it. When the "id" extra is "0" the subcategory
 * row is hidden and page 1 loads at once. Otherwise the subcategories are fetched first, the first
 * one's twoId is taken, and only then does page 1 load. Refresh, subcategory taps and the first
 * load use type 0, which resets page to 1 and replaces the rows; load-more uses type 1 and
 * appends. The fields page, info, oneId, twoId and list hold the state shared by the request
 * callbacks and the listeners.
 */
package com.tt.recovery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.adapter.BusinessClassifyAdapter;
import com.tt.recovery.adapter.BusinessListAdapter;
import com.tt.recovery.conn.GetBusinessSelectByLocation;
import com.tt.recovery.conn.GetSelectByTwoId;
import com.tt.recovery.model.BusinessCategoryTwoItem;
import com.tt.recovery.model.BusinessItem;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class BusinessListActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(value = R.id.left_ll, isClick = true)
    private LinearLayout leftLl;
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.business_list_xr)
    private XRecyclerView businessListXr;
    private BusinessListAdapter adapter;
    private List<BusinessCategoryTwoItem> typeList = new ArrayList<>();
    private List<BusinessItem> list = new ArrayList<>();/*适配器容器*/
    @BoundView(R.id.type_rv)
    private RecyclerView typeRv;
    private BusinessClassifyAdapter typeAdapter;
    @BoundView(R.id.nodata_iv)
    private ImageView nodataIv;
    private GetBusinessSelectByLocation.Info info;/*得到外卖店铺接口*/
    /**
     * The code treats the callback type as the value given to execute in initData: 0 for a
     * first-page load, 1 for an appended page.
     */
    private GetBusinessSelectByLocation getBusinessSelectByLocation = new GetBusinessSelectByLocation(new AsyCallBack<GetBusinessSelectByLocation.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetBusinessSelectByLocation.Info infos) throws Exception {
            super.onSuccess(toast, type, infos);
            // The latest response is kept so onLoadMore can compare page with info.total_page.
            info = infos;
            // A first-page load drops the old rows before adding the new ones; a load-more only
            // appends.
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
            // A failed load-more keeps the rows already shown and steps page back. Any other
            // failure empties the list, so the empty image then shows.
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
            // Both indicators are stopped because either a pull-to-refresh or a load-more may have
            // started this request. The empty image then follows the final size of list.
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
     * Fetches the subcategories of oneId and sets twoId to the first one's twoId before loading
     * page 1. With an empty result, twoId keeps its current value, which starts as "0".
     */
    private GetSelectByTwoId getSelectByTwoId = new GetSelectByTwoId(new AsyCallBack<com.tt.recovery.conn.GetSelectByTwoId.Info>() {
        @Override
        public void onSuccess(String toast, int type, com.tt.recovery.conn.GetSelectByTwoId.Info infos) throws Exception {
            super.onSuccess(toast, type, infos);
            typeList.clear();
            typeList.addAll(infos.list);
            typeAdapter.setList(typeList);
            typeAdapter.notifyDataSetChanged();
            if (typeList.size() > 0) {
                twoId = typeList.get(0).twoId;
            }
            initData(true, 0);
        }
    });
    /**
     * The 1-based page number of the last request; every type-0 load sets it back to 1.
     */
    private int page = 1;
    /**
     * oneId and title are replaced by the intent extras "id" and "title" in onCreate.
     */
    private String oneId = "0", twoId = "0", title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_list);
        oneId = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        initView();
    }

    /**
     * The filter fields are set again on every call, so the current oneId, twoId and page and the
     * latest saved coordinates are always sent; the search text is always empty.
     */
    private void initData(boolean isProgres, int type) {
        if (type == 0) {
            page = 1;
        }
        getBusinessSelectByLocation.oneId = oneId;
        getBusinessSelectByLocation.twoId = twoId;
        getBusinessSelectByLocation.pageNo = page;
        getBusinessSelectByLocation.content = "";
        getBusinessSelectByLocation.latitude = BaseApplication.BasePreferences.readAddressLat();
        getBusinessSelectByLocation.longitude = BaseApplication.BasePreferences.readAddressLng();
        getBusinessSelectByLocation.execute(isProgres, type);
    }

    private void initView() {
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
        titleTv.setText(title);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        typeRv.setLayoutManager(linearLayoutManager);
        typeAdapter = new BusinessClassifyAdapter(BusinessListActivity.this);
        typeRv.setAdapter(typeAdapter);
        businessListXr.setLayoutManager(new LinearLayoutManager(this));
        businessListXr.setPullRefreshEnabled(true);
        businessListXr.setLoadingMoreEnabled(true);
        businessListXr.setRefreshProgressStyle(22);
        businessListXr.setLoadingMoreProgressStyle(7);
        adapter = new BusinessListAdapter(this);
        businessListXr.setAdapter(adapter);
        typeAdapter.setOnItemClickListener(new BusinessClassifyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only the tapped item is marked chosen, so exactly one subcategory is
                // highlighted. Page 1 is then reloaded for its twoId without the progress dialog.
                for (int i = 0; i < typeList.size(); i++) {
                    if (i == position) {
                        typeList.get(i).isChooice = true;
                    } else {
                        typeList.get(i).isChooice = false;
                    }
                }
                typeAdapter.notifyDataSetChanged();
                twoId = typeList.get(position).twoId;
                initData(false, 0);
            }
        });
        businessListXr.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData(false, 0);
            }

            @Override
            public void onLoadMore() {
                // Example: with total_page 3 and page 3, no request is sent. The indicators are
                // stopped here because no request will reach onEnd to stop them.
                if (info != null && page < info.total_page) {
                    // page moves forward before the request; a failed load-more steps it back in
                    // onFail.
                    page = page + 1;
                    initData(false, 1);
                } else {
                    UtilToast.show("暂无更多数据");
                    businessListXr.refreshComplete();
                    businessListXr.loadMoreComplete();
                }
            }
        });
        adapter.setOnItemClickListener(new BusinessListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int type) {
                // The position indexes list, which holds the same rows that were handed to the
                // adapter.
                startActivity(new Intent(BusinessListActivity.this, BusinessInfoActivity.class)
                        .putExtra("id", list.get(type).id));
            }
        });
        if(oneId.equals("0")){
            typeRv.setVisibility(View.GONE);
            initData(true,0);
        }else {
            typeRv.setVisibility(View.VISIBLE);
            getSelectByTwoId.id = oneId;
            getSelectByTwoId.execute();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:/*返回*/
                finish();
                break;
        }
    }
}
