/*
 * Shows the signed-in user's account flow records as a paged list, filtered by three tabs: all,
 * income and expenditure. initData fills the shared GetUserWater request from the stored user id,
 * the current typeStr filter and the page number. It also passes a type code through execute: 0
 * reloads from page 1, and 1 appends the next page. The callback reads that code back to decide
 * whether to drop the old rows first. The list field collects rows across pages and is handed to
 * the adapter after each response, while info keeps the last response so onLoadMore can compare
 * page against total_page.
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
import com.tt.recovery.adapter.IncomeDetailsAdapter;
import com.tt.recovery.conn.GetUserWater;
import com.tt.recovery.model.IncomeDetailsItem;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 收支明细
 */
public class IncomeDetailsActivity extends BaseActivity implements View.OnClickListener{

    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(value = R.id.left_ll,isClick = true)
    private LinearLayout leftLl;
    @BoundView(R.id.title_tv)
    private TextView titleTv;

    @BoundView(R.id.all_line)
    private TextView allLine;
    @BoundView(R.id.income_line)
    private TextView incomeLine;
    @BoundView(R.id.expenditure_line)
    private TextView expenditureLine;

    @BoundView(isClick = true,value = R.id.all_ll)
    private LinearLayout allLl;
    @BoundView(R.id.all_tv)
    private TextView allTv;
    @BoundView(isClick = true,value = R.id.income_ll)
    private LinearLayout incomeLl;
    @BoundView(R.id.income_tv)
    private TextView incomeTv;
    @BoundView(isClick = true,value = R.id.expenditure_ll)
    private LinearLayout expenditureLl;
    @BoundView(R.id.expenditure_tv)
    private TextView expenditureTv;

    @BoundView(R.id.income_detail_rv)
    private XRecyclerView incomeDetailRv;

    private IncomeDetailsAdapter adapter;
    /**
     * Holds every row loaded so far across pages; the adapter is given this same list through
     * setList after each response.
     */
    private List<IncomeDetailsItem> list = new ArrayList<>();
    /**
     * Last successful response, null until the first load succeeds; while null, onLoadMore treats
     * the list as having no more pages.
     */
    private GetUserWater.Info info;
    /**
     * 1-based page number; onLoadMore increments it before requesting, a reload resets it to 1,
     * and a failed append decrements it.
     */
    private int page = 1;
    private GetUserWater getUserWater = new GetUserWater(new AsyCallBack<GetUserWater.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetUserWater.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            IncomeDetailsActivity.this.info = info;
            // type is the code initData passed to execute, and 0 means page 1, so old rows are
            // cleared before appending. For example, switching to the income tab replaces the rows
            // of the all tab instead of adding to them.
            if (type == 0){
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
            // A failed reload empties the list; a failed next-page load keeps the shown rows and
            // steps the page back so the same page is requested again.
            if (type == 0){
                list.clear();
                adapter.clear();
                adapter.setList(list);
                adapter.notifyDataSetChanged();
            } else {
                page--;
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Refresh and load-more share this one callback, so both indicators are ended
            // whichever of them started the request.
            incomeDetailRv.refreshComplete();
            incomeDetailRv.loadMoreComplete();
        }
    });
    /**
     * Filter sent as the request type; setTab writes it, using an empty string for the all tab.
     */
    private String typeStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_details);

        initView();
        // The first load shows the loading indicator and starts at page 1.
        initData(true,0);
    }

    private void initData(boolean isShow,int type) {
        if (type == 0){
            page = 1;
        }
        // Fields are written on the one shared request object just before each call, so it always
        // carries the tab and page current at that moment.
        getUserWater.userId = BaseApplication.BasePreferences.readUID();
        getUserWater.type = typeStr;
        getUserWater.pageNo = page;
        getUserWater.execute(type,isShow);
    }

    private void initView() {
        titleTv.setText("收支明细");
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine,
                0, BaseApplication.getstatusBarHeight());

        incomeDetailRv.setLayoutManager(new LinearLayoutManager(this));
        incomeDetailRv.setPullRefreshEnabled(true);
        incomeDetailRv.setLoadingMoreEnabled(true);
        incomeDetailRv.setRefreshProgressStyle(22);
        incomeDetailRv.setLoadingMoreProgressStyle(7);
        adapter = new IncomeDetailsAdapter(this);
        incomeDetailRv.setAdapter(adapter);
        incomeDetailRv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData(false,0);
            }

            @Override
            public void onLoadMore() {
                // With page 2 of total_page 3, page becomes 3 and the rows are appended. At page 3
                // nothing is requested, so the spinners are stopped here because no callback will
                // stop them.
                if (info != null && page < info.total_page){
                    page ++ ;
                    initData(false,1);
                }else {
                    UtilToast.show("暂无更多数据");
                    incomeDetailRv.refreshComplete();
                    incomeDetailRv.loadMoreComplete();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.left_ll:
                finish();
                break;
            case R.id.all_ll:
                setTab(0);
                break;
            case R.id.income_ll:
                setTab(1);
                break;
            case R.id.expenditure_ll:
                setTab(2);
                break;
        }
    }

    /**
     * Resets all three tabs to gray with hidden underlines, then highlights the chosen one. Every
     * tab change reloads from page 1 with the loading indicator shown.
     */
    private void setTab(int tab){
        allTv.setTextColor(getResources().getColor(R.color.gray32));
        incomeTv.setTextColor(getResources().getColor(R.color.gray32));
        expenditureTv.setTextColor(getResources().getColor(R.color.gray32));
        allLine.setVisibility(View.INVISIBLE);
        incomeLine.setVisibility(View.INVISIBLE);
        expenditureLine.setVisibility(View.INVISIBLE);
        switch (tab){
            case 0:
                allTv.setTextColor(getResources().getColor(R.color.mainColor));
                allLine.setVisibility(View.VISIBLE);
                typeStr = "";
                break;
            case 1:
                incomeTv.setTextColor(getResources().getColor(R.color.mainColor));
                incomeLine.setVisibility(View.VISIBLE);
                typeStr = "收入";
                break;
            case 2:
                expenditureTv.setTextColor(getResources().getColor(R.color.mainColor));
                expenditureLine.setVisibility(View.VISIBLE);
                typeStr = "支出";
                break;
        }
        initData(true,0);
    }
}
