/*
 * Shows income-detail rows (remark, time, order number and signed amount) in a recycler list
 * through Holder, which the constructor registers for IncomeDetailsItem.
 */
package com.tt.recovery.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tt.recovery.R;
import com.tt.recovery.model.IncomeDetailsItem;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;

public class IncomeDetailsAdapter extends AppRecyclerAdapter {
    private Context context;


    public IncomeDetailsAdapter(Context context) {
        super(context);
        addItemHolder(IncomeDetailsItem.class, Holder.class);
    }


    public static class Holder extends AppRecyclerAdapter.ViewHolder<IncomeDetailsItem> {
        @BoundView(R.id.item_details_title_tv)
        private TextView itemDetailsTitleTv;
        @BoundView(R.id.item_details_time_tv)
        private TextView itemDetailsTimeTv;
        @BoundView(R.id.item_details_orderNum_tv)
        private TextView itemDetailsOrderNumTv;
        @BoundView(R.id.item_details_price_tv)
        private TextView itemDetailsPriceTv;


        public Holder(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public void load(final int position, IncomeDetailsItem item) {

            itemDetailsTitleTv.setText(item.remarks);
            itemDetailsTimeTv.setText(item.createTime);
            // The order id is shown after a fixed label prefix.
            itemDetailsOrderNumTv.setText("订单号：" + item.usedOrderId);

            // When type equals the fixed label string, the amount gets a "+" and the yellow_f2b64c
            // colour. Any other type, including an unrecognised one, gets "-" and gray32. type
            // must not be null, since equals is called on it.
            if (item.type.equals("收入")) {
                itemDetailsPriceTv.setText("+" + item.price);
                itemDetailsPriceTv.setTextColor(context.getResources().getColor(R.color.yellow_f2b64c));

            } else {
                itemDetailsPriceTv.setText("-" + item.price);
                itemDetailsPriceTv.setTextColor(context.getResources().getColor(R.color.gray32));

            }

        }

        @Override
        public int resourceId() {
            return R.layout.item_icome_details;
        }

        @Override
        public boolean reuse() {
            return true;
        }


    }


}
