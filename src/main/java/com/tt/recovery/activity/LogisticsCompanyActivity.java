/*
 * Fetches the courier list with GetKuaiDi when created, keeps the whole response in info and hands
 * its list to the adapter. A tapped row's position indexes that same info.list, so the returned
 * name and code belong to the row that was shown. The result goes back with RESULT_OK and the
 * screen closes.
 */
package com.tt.recovery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.adapter.LogisticsCompanyAdapter;
import com.tt.recovery.conn.GetKuaiDi;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

/**
 * 物流公司: lists the couriers and returns the tapped one's name ("company") and code ("type").
 */
public class LogisticsCompanyActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(value = R.id.left_ll, isClick = true)
    private LinearLayout leftLl;
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(R.id.logistics_company_rv)
    private RecyclerView logisticsCompanyRv;

    private LogisticsCompanyAdapter adapter;
    /**
     * Last response from GetKuaiDi; the row click handler reads its list, and rows exist only
     * after onSuccess has stored it.
     */
    private GetKuaiDi.Info info;
    private GetKuaiDi getKuaiDi = new GetKuaiDi(new AsyCallBack<GetKuaiDi.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetKuaiDi.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Qualified because the callback's parameter named info hides the field.
            LogisticsCompanyActivity.this.info = info;
            // The adapter is assigned in onCreate before the request starts, so it exists when
            // this runs.
            adapter.setList(info.list);
            adapter.notifyDataSetChanged();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_company);
        titleTv.setText("物流公司");
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
        logisticsCompanyRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LogisticsCompanyAdapter(this);
        adapter.setOnItemClickListener(new LogisticsCompanyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent();
                // The position matches the index in info.list because the adapter was given that
                // same list.
                intent.putExtra("company", info.list.get(position).title);
                intent.putExtra("type", info.list.get(position).type);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        logisticsCompanyRv.setAdapter(adapter);
        // Started only after the adapter and its click listener are in place.
        getKuaiDi.execute();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_ll) {
            finish();
        }
    }
}
