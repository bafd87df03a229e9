/*
 * Shows a two-column grid of second-hand goods for one category, with pull-to-refresh and paging;
 * the title and filters come from the intent extras name, parentId and id. initData copies the
 * filters and page number into the request and executes it with a type flag (0 refresh, 1 next
 * page). The callbacks receive the same flag: type 0 replaces the list and type 1 appends to it.
 * The loading listener and the callbacks share page, the latest response in info, and the list;
 * onEnd stops both the refresh and load-more spinners.
 */
package com.tt.recovery.activity;

import android.os.Bundle;
import android.view.View;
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
 * 类：SecondGoodListActivity.java
 * 描述： 二手商品列表
 */
public class SecondGoodListActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;

    @BoundView(R.id.title_tv)
    private TextView titleTv;

    @BoundView(R.id.secondlist_xr)
    private XRecyclerView secondlistXr;

    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout leftLl;

    private SecondGoodListAdapter adapter;
    /**
     * The activity owns this list and passes the same instance to the adapter after each response.
     */
    private List<HomeGoodsItem> list=new ArrayList<>();


    /**
     * Latest response; onLoadMore reads total_page from it, and while it is still null load-more
     * only shows the no-more toast.
     */
    private GetSelectCategory.Info info;
    private String parentId="";
    private String id="";
    private String name="";

    /**
     * 1-based number of the last requested page; initData resets it to 1 for type 0.
     */
    private int page=1;



    private GetSelectCategory getSelectCategory=new GetSelectCategory(new AsyCallBack<GetSelectCategory.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectCategory.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            SecondGoodListActivity.this.info = info;
            // A refresh empties both list and adapter before appending, so items are replaced
            // rather than duplicated.
            if(type==0){
                list.clear();
                adapter.clear();
            }

            list.addAll(info.list);

            adapter.setList(list);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // A failed first-page load clears both the list and the adapter; a failed next-page load keeps them.
            super.onFail(toast, type);
            if(type==0){
                list.clear();
                adapter.clear();
            }else{
                page--;
            }

            adapter.setList(list);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Both spinners are stopped because the same callback serves refresh and load-more.
            secondlistXr.refreshComplete();
            secondlistXr.loadMoreComplete();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_good_list);

        name = getIntent().getStringExtra("name");
        parentId = getIntent().getStringExtra("parentId");
        id = getIntent().getStringExtra("id");

        initView();
        initData(true,0);
    }

    private void initView() {
        titleTv.setText(name);
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());

        //二手商品列表
        GridLayoutManager manager = new GridLayoutManager(SecondGoodListActivity.this, 2);
        secondlistXr.setLayoutManager(manager);
        secondlistXr.setPullRefreshEnabled(true);//允许刷新
        secondlistXr.setLoadingMoreEnabled(true);//允许加载
        secondlistXr.setRefreshProgressStyle(22);
        secondlistXr.setLoadingMoreProgressStyle(7);
        adapter = new SecondGoodListAdapter(SecondGoodListActivity.this);
        secondlistXr.setAdapter(adapter);
        secondlistXr.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh sends type 0 without the progress dialog, and type 0 resets page
                // to 1.
                initData(false,0);
            }

            @Override
            public void onLoadMore() {
                // Example: with total_page 3 and page 3 no request is sent, so the spinners are
                // stopped here because no callback will run.
                if (info != null && page < info.total_page) {
                    // page is advanced before the request is sent and is rolled back on
                    // failure.
                    page++;
                    initData(false,1);
                } else {
                    UtilToast.show("暂无更多数据");
                    secondlistXr.refreshComplete();
                    secondlistXr.loadMoreComplete();

                }
            }
        });
    }

    // type 为 0 时刷新并回到第一页，为 1 时加载下一页
    private void initData(boolean showProgress,int type) {
        if(type==0){
            page=1;
        }

        // The search text is always empty here; only the category ids filter the list.
        getSelectCategory.content="";
        getSelectCategory.parentId=parentId;
        getSelectCategory.usedClassifyId=id;
        getSelectCategory.pageNo=page;
        // Passing type through execute is what tells the callbacks whether to replace or append.
        getSelectCategory.execute(type,showProgress);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.left_ll:
                finish();
                break;
        }
    }
}
