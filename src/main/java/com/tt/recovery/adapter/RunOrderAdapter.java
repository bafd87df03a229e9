/*
 * Binds run-order rows in a recycler list: each RunOrderItem fills one Holder row with its pickup
 * or delivery kind, weight, time, price, sender and receiver, and a status label. The status
 * string also sets the captions and visibility of two action buttons. The same status decides
 * which callback the green button fires. Clicks go through one OnItemClickListener held by the
 * adapter, which each holder reads from its own adapter while binding, so the listener should be
 * set before rows are bound.
 */
package com.tt.recovery.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tt.recovery.R;
import com.tt.recovery.model.RunOrderItem;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;

public class RunOrderAdapter extends AppRecyclerAdapter {

    /**
     * Held per adapter; the last setOnItemClickListener call wins and replaces it for this
     * instance.
     */
    private OnItemClickListener onItemClickListener;
    private Context context;

    public RunOrderAdapter(Context context){
        super(context);
        // Registers Holder as the row type for RunOrderItem entries; the holder casts its adapter
        // back to RunOrderAdapter to reach the listener.
        addItemHolder(RunOrderItem.class, Holder.class);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public static class Holder extends ViewHolder<RunOrderItem> {

        @BoundView(R.id.item_runOrder_ll)
        private LinearLayout itemRunOrderLl;
        @BoundView(R.id.item_runOrder_type_tv)
        private TextView itemRunOrderTypeTv;//帮我取/帮我送
        @BoundView(R.id.item_runOrder_orderType_tv)
        private TextView itemRunOrderOrderTypeTv;//订单类型
        @BoundView(R.id.item_runOrder_weight_tv)
        private TextView itemRunOrderWeightTv;//重量
        @BoundView(R.id.item_runOrder_time_tv)
        private TextView itemRunOrderTimeTv;//时间
        @BoundView(R.id.item_runOrder_price_tv)
        private TextView itemRunOrderPriceTv;//价格
        @BoundView(R.id.item_runOrder_start_address_tv)
        private TextView itemRunOrderStartAddressTv;//发货地址
        @BoundView(R.id.item_runOrder_start_user_tv)
        private TextView itemRunOrderStartUserTv;//发货人
        @BoundView(R.id.item_runOrder_end_address_tv)
        private TextView itemRunOrderEndAddressTv;//收货地址
        @BoundView(R.id.item_runOrder_end_user_tv)
        private TextView itemRunOrderEndUserTv;//收货人
        @BoundView(R.id.item_runOrder_black_tv)
        private TextView itemRunOrderBlackTv;//黑tv
        @BoundView(R.id.item_runOrder_green_tv)
        private TextView itemRunOrderGreenTv;//绿tv


        private RunOrderAdapter runOrderAdapter;

        public Holder(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
            // The cast ties this holder to RunOrderAdapter; pairing it with any other adapter
            // throws ClassCastException here.
            this.runOrderAdapter = (RunOrderAdapter) adapter;
        }

        @Override
        public int resourceId() {
            return R.layout.item_run_order;
        }

        @Override
        public boolean reuse() {
            return true;
        }

        @Override
        public void load(final int position, final RunOrderItem item) {

            // Only type "1" shows the send label and any other value falls to the fetch label;
            // type must not be null because equals is called on it.
            if (item.type.equals("1")){
                itemRunOrderTypeTv.setText("帮我送");
            }else {
                itemRunOrderTypeTv.setText("帮我取");
            }

            // Values are concatenated as they come, so freightWeight "5" shows as 同城配送_5KG and a
            // null weight shows as 同城配送_nullKG.
            itemRunOrderWeightTv.setText("同城配送_"+item.freightWeight+"KG");
            itemRunOrderTimeTv.setText(item.createTime);
            itemRunOrderPriceTv.setText("总价  ￥"+item.money);

            itemRunOrderStartAddressTv.setText(item.fa_address);
            itemRunOrderStartUserTv.setText(item.fa_name+" "+item.fa_tel);
            itemRunOrderEndAddressTv.setText(item.shou_address);
            itemRunOrderEndUserTv.setText(item.shou_name+" "+item.shou_tel);

            //0待支付 1待接单 3取货中 4已取货 5送货中 6已完成
            switch (item.runOrderStatus){
                // The black cancel button is made visible only for statuses 0 and 1. The green
                // caption is pay for 0, delete for 6 and details for the rest. A null status
                // throws NullPointerException from the string switch.
                case "0"://待支付
                    itemRunOrderOrderTypeTv.setText("待支付");
                    itemRunOrderBlackTv.setVisibility(View.VISIBLE);
                    itemRunOrderBlackTv.setText("取消订单");
                    itemRunOrderGreenTv.setText("去支付");
                    break;
                case "1"://待接单
                    itemRunOrderOrderTypeTv.setText("待接单");
                    itemRunOrderBlackTv.setVisibility(View.VISIBLE);
                    itemRunOrderBlackTv.setText("取消订单");
                    itemRunOrderGreenTv.setText("查看详情");
                    break;
                case "3"://取货中
                    itemRunOrderOrderTypeTv.setText("取货中");
                    itemRunOrderBlackTv.setVisibility(View.GONE);
                    itemRunOrderGreenTv.setText("查看详情");
                    break;
                case "4"://已取货
                    itemRunOrderOrderTypeTv.setText("已取货");
                    itemRunOrderBlackTv.setVisibility(View.GONE);
                    itemRunOrderGreenTv.setText("查看详情");
                    break;
                case "5"://送货中
                    itemRunOrderOrderTypeTv.setText("送货中");
                    itemRunOrderBlackTv.setVisibility(View.GONE);
                    itemRunOrderGreenTv.setText("查看详情");
                    break;
                case "6"://已完成
                    itemRunOrderOrderTypeTv.setText("已完成");
                    itemRunOrderBlackTv.setVisibility(View.GONE);
                    itemRunOrderGreenTv.setText("删除订单");
                    break;
            }

            // Read once per bind: if the listener is still null here, none of the three click
            // handlers is attached, and rows bound earlier get no handlers until they are bound
            // again after setOnItemClickListener.
            final OnItemClickListener onItemClickListener = runOrderAdapter.onItemClickListener;
            if (onItemClickListener!=null){
                itemRunOrderLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener of this row's adapter, present at bind, receives the
                        // call.
                        onItemClickListener.onItem(position);
                    }
                });
                // Cancel can be tapped only while this button is visible, which the switch above
                // allows only for statuses 0 and 1.
                itemRunOrderBlackTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemCancel(position);
                    }
                });
                itemRunOrderGreenTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Routes by the status read at click time, matching the captions from the
                        // switch: status "0" calls onItemPay, "6" calls onItemDelete, and "3"
                        // falls through to onItem.
                        if (item.runOrderStatus.equals("0")){
                            onItemClickListener.onItemPay(position);
                        }else if (item.runOrderStatus.equals("6")){
                            onItemClickListener.onItemDelete(position);
                        }else {
                            onItemClickListener.onItem(position);
                        }
                    }
                });
            }
        }
    }


    /**
     * Every callback receives only the adapter position captured when the row was bound, not the
     * item.
     */
    public interface OnItemClickListener{
        public void onItem(int position);

        public void onItemPay(int position);

        public void onItemCancel(int position);

        public void onItemDelete(int position);
    }
}
