/*
 * Reads the tracking number from the "src" extra and the address from "addressStr", shows both in
 * the header, then asks GetSelectLogistics for the entries of that number. Only the success
 * callback is overridden here: it replaces the adapter's list and redraws. Until it runs, the list
 * is empty.
 */
package com.tt.recovery.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.adapter.LogisticsAdapter;
import com.tt.recovery.conn.GetSelectLogistics;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

/**
 * 查看物流: the tracking entries of the "src" number, with the "addressStr" the caller passes.
 */
public class LookLogisticsActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(value = R.id.left_ll, isClick = true)
    private LinearLayout leftLl;
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(R.id.look_logistics_number_tv)
    private TextView lookLogisticsNumberTv;
    @BoundView(R.id.look_logistics_address_tv)
    private TextView lookLogisticsAddressTv;
    @BoundView(R.id.look_logistics_rv)
    private RecyclerView lookLogisticsRv;

    private LogisticsAdapter adapter;
    private GetSelectLogistics getSelectLogistics = new GetSelectLogistics(new AsyCallBack<GetSelectLogistics.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectLogistics.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // The adapter is assigned in onCreate before the request starts, so it exists by the
            // time this runs.
            adapter.setList(info.list);
            adapter.notifyDataSetChanged();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_logistics);
        titleTv.setText("查看物流");
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
        String src = getIntent().getStringExtra("src");
        // A missing extra shows as the text null after the label, through string concatenation.
        lookLogisticsNumberTv.setText("运单号：" + src);
        lookLogisticsAddressTv.setText("收货地址：" + getIntent().getStringExtra("addressStr"));
        // The layout manager is set before the adapter so the RecyclerView can lay out rows as
        // soon as it has data.
        lookLogisticsRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LogisticsAdapter(this);
        lookLogisticsRv.setAdapter(adapter);
        // The request reads src when it runs, so it is set before execute.
        getSelectLogistics.src = src;
        getSelectLogistics.execute();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_ll) {
            finish();
        }
    }
}
