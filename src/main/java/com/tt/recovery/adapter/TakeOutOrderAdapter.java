/*
 * Binds takeout orders into list rows, showing the first product, the order time, the entry count,
 * the total and a status label, and wiring up two buttons. Holder keeps the adapter that created
 * it and reads the listener from it on each bind, so setOnItemClickListener must be called before
 * rows are bound for the buttons to respond. cartOrderStatus decides both the labels and what a
 * click does. Button 1 pays for status "0" and opens TakeoutDetailActivity otherwise, while button
 * 2 cancels, calls or reports onItemOnLine. Tapping the order-number row always opens the detail
 * screen with the order's id.
 */
package com.tt.recovery.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tt.recovery.R;
import com.tt.recovery.activity.TakeoutDetailActivity;
import com.tt.recovery.model.TakeOutOrderItem;
import com.tt.recovery.view.CornerTransform;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;

public class TakeOutOrderAdapter extends AppRecyclerAdapter {

    private Context context;
    /**
     * Per adapter, so every holder of this adapter calls the listener set through it.
     */
    private OnItemClickListener onItemClickListener;

    public TakeOutOrderAdapter(Context context) {
        super(context);
        addItemHolder(TakeOutOrderItem.class, Holder.class);
    }

    /**
     * Rounds to the nearest pixel: 5 dp at density 3.0 gives 15.0 + 0.5 = 15.5, cast down to 15.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public static class Holder extends AppRecyclerAdapter.ViewHolder<TakeOutOrderItem> {
        @BoundView(R.id.item_takeoutOrder_ordernum_tv)
        private TextView itemTakeoutOrderOrdernumTv;

        @BoundView(R.id.item_takeoutOrder_iv)
        private ImageView itemTakeoutOrderIv;

        @BoundView(R.id.item_takeoutOrder_title_tv)
        private TextView itemTakeoutOrderTitleTv;
        @BoundView(R.id.item_takeoutOrder_count_tv)
        private TextView itemTakeoutOrderCountTv;

        @BoundView(R.id.item_takeoutOrder_product_price_tv)
        private TextView itemTakeoutOrderProductPriceTv;

        @BoundView(R.id.item_takeoutOrder_type_tv)
        private TextView itemTakeoutOrderTypeTv;

        @BoundView(R.id.item_takeoutOrder_time_tv)
        private TextView itemTakeoutOrderTimeTv;

        @BoundView(R.id.item_takeoutOrder_info_tv)
        private TextView itemTakeoutOrderInfoTv;

        @BoundView(R.id.item_takeoutOrder_price_tv)
        private TextView itemTakeoutOrderPriceTv;

        @BoundView(R.id.item_takeoutOrder_btn1_tv)
        private TextView itemTakeoutOrderBtn1Tv;
        @BoundView(R.id.item_takeoutOrder_btn2_tv)
        private TextView itemTakeoutOrderBtn2Tv;

        @BoundView(R.id.item_takeoutOrder_ordernum_ll)
        private LinearLayout itemTakeoutOrderOrdernumLl;

        /**
         * Set by casting the constructor's adapter argument, so this holder works only when
         * created by a TakeOutOrderAdapter; any other adapter throws ClassCastException.
         */
        private TakeOutOrderAdapter takeOutOrderAdapter;


        @Override
        public void load(int position, TakeOutOrderItem item) {
            itemTakeoutOrderOrdernumTv.setText("订单编号:"+item.cartOrderId);
            CornerTransform transformation = new CornerTransform(context, dip2px(context, 5));
            transformation.setExceptCorner(false, false, false, false);//设置那个角不需要圆角

            // Only the first product supplies the image, name, quantity and price; with an empty
            // list none of these four views is set here.
            if(item.list.size()>0){
                String url = item.list.get(0).goodsImage;
                Glide.with(context).load(url).skipMemoryCache(true).placeholder(R.mipmap.zwt_hz).error(R.mipmap.zwt_hz).transform(transformation).into(itemTakeoutOrderIv);

                itemTakeoutOrderTitleTv.setText(item.list.get(0).goodsName);
                itemTakeoutOrderCountTv.setText("x"+item.list.get(0).num);
                itemTakeoutOrderProductPriceTv.setText("￥"+item.list.get(0).goodsPrice);

            }
            itemTakeoutOrderTimeTv.setText("下单时间："+item.createTime);
            // Counts list entries, not units: two entries with num 3 and 1 show "共2件商品".
            itemTakeoutOrderInfoTv.setText("共"+item.list.size()+"件商品 合计：￥");
            itemTakeoutOrderPriceTv.setText(""+item.money);

            // Status "0" (awaiting payment) is the only one where button 1 pays and button 2
            // cancels.
            if(item.cartOrderStatus.equals("0")){
                itemTakeoutOrderTypeTv.setText("待支付");
                itemTakeoutOrderBtn2Tv.setVisibility(View.VISIBLE);
                itemTakeoutOrderBtn2Tv.setText("取消订单");
                itemTakeoutOrderBtn1Tv.setText("去支付");
            }else{
                // Button 2 starts hidden for every status other than "0". Statuses 3, 4, 5, 7 and
                // 8 show it again as "联系商家", 9 as "联系客服"; 1, 2, 6 and 10 keep it hidden.
                itemTakeoutOrderBtn2Tv.setVisibility(View.GONE);
                itemTakeoutOrderBtn1Tv.setText("查看详情");
                // Statuses "1" and "2" are matched by separate ifs before the else-if chain, which
                // has no case for them, so only their label is set.
                if(item.cartOrderStatus.equals("1")){
                    itemTakeoutOrderTypeTv.setText("等待商家接单");
                }
                if(item.cartOrderStatus.equals("2")){

                    itemTakeoutOrderTypeTv.setText("已取消");
                }

                if(item.cartOrderStatus.equals("7")){
                    itemTakeoutOrderBtn2Tv.setVisibility(View.VISIBLE);
                    itemTakeoutOrderBtn2Tv.setText("联系商家");
                    itemTakeoutOrderTypeTv.setText("等待骑手接单");
                }else if(item.cartOrderStatus.equals("3")){
                    itemTakeoutOrderTypeTv.setText("骑手正在赶往商家");
                    itemTakeoutOrderBtn2Tv.setVisibility(View.VISIBLE);
                    itemTakeoutOrderBtn2Tv.setText("联系商家");

                }else if(item.cartOrderStatus.equals("4")){
                    itemTakeoutOrderTypeTv.setText("骑手等待出餐");
                    itemTakeoutOrderBtn2Tv.setVisibility(View.VISIBLE);
                    itemTakeoutOrderBtn2Tv.setText("联系商家");

                }else if(item.cartOrderStatus.equals("5")){

                    itemTakeoutOrderTypeTv.setText("送货中");
                    itemTakeoutOrderBtn2Tv.setVisibility(View.VISIBLE);
                    itemTakeoutOrderBtn2Tv.setText("联系商家");

                }else if(item.cartOrderStatus.equals("6")){
                    itemTakeoutOrderTypeTv.setText("已完成");
                }else if(item.cartOrderStatus.equals("8")){

                    itemTakeoutOrderTypeTv.setText("申请退款");
                    itemTakeoutOrderBtn2Tv.setVisibility(View.VISIBLE);
                    itemTakeoutOrderBtn2Tv.setText("联系商家");

                }else if(item.cartOrderStatus.equals("9")){

                    itemTakeoutOrderTypeTv.setText("已拒绝");
                    itemTakeoutOrderBtn2Tv.setVisibility(View.VISIBLE);
                    itemTakeoutOrderBtn2Tv.setText("联系客服");

                }else if(item.cartOrderStatus.equals("10")){
                    itemTakeoutOrderTypeTv.setText("同意退款");
                }

            }




            // Copied into a final local at bind time for the click handlers. A listener set later
            // reaches this row only after it is bound again, and with none set, buttons 1 and 2
            // get no handlers.
            final OnItemClickListener onItemClickListener = takeOutOrderAdapter.onItemClickListener;
            if (onItemClickListener != null) {
                itemTakeoutOrderBtn2Tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Button 2 is visible only for statuses 0, 3, 4, 5, 7, 8 and 9: "9" calls
                        // onItemCall with no position, "0" cancels, and the rest go to
                        // onItemOnLine.
                        if(item.cartOrderStatus.equals("9")){
                            onItemClickListener.onItemCall();
                        }else {
                            if(item.cartOrderStatus.equals("0")){
                                onItemClickListener.onItemCancel(position);
                            }else {
                                onItemClickListener.onItemOnLine(position);
                            }
                        }

                    }
                });
                itemTakeoutOrderBtn1Tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Matches the captions set above: "0" pays, and every other status opens
                        // the detail screen directly, passing the order's id as the "id" extra.
                        if(item.cartOrderStatus.equals("0")){
                            onItemClickListener.onItemPay(position);

                        }else {
                            context.startActivity(new Intent(context, TakeoutDetailActivity.class).putExtra("id", item.id));

                        }
                    }
                });

            }

            // Attached whether or not a listener exists, so the detail screen opens from the
            // order-number row even with no listener set.
            itemTakeoutOrderOrdernumLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, TakeoutDetailActivity.class).putExtra("id", item.id));
                }
            });



        }

        @Override
        public int resourceId() {
            return R.layout.item_takeout_order;
        }

        @Override
        public boolean reuse() {
            return true;
        }

        public Holder(AppRecyclerAdapter adapter, Context context, View view) {
            super(adapter, context, view);
            takeOutOrderAdapter = (TakeOutOrderAdapter) adapter;
        }
    }

    /**
     * 功能接口类
     */
    public interface OnItemClickListener {
        void  onItemPay(int position);
        void  onItemCall();
        void  onItemCancel(int position);
        void  onItemOnLine(int position);
    }
}
