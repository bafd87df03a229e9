/*
 * Binds merchant order rows in a RecyclerView. The constructor registers Holder for
 * BusinessOrderItem, and Holder.load fills each row from one item: order number, first product,
 * order time, item count and total. load also maps the status code to a label and to the first
 * button's text. The buttons report the row position to the adapter's OnItemClickListener, which
 * Holder reaches through the adapter passed to its constructor. Tapping the order-number row, or
 * the first button when the order is not awaiting acceptance, opens BusinessOrderDetailActivity
 * with the item's id as the "id" extra.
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
import com.tt.recovery.activity.BusinessOrderDetailActivity;
import com.tt.recovery.model.BusinessOrderItem;
import com.tt.recovery.view.CornerTransform;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;

public class BusinessOrderAdapter extends AppRecyclerAdapter {

    private Context context;

    /**
     * The static Holder reads this field through the adapter that created it. Each adapter
     * instance keeps its own listener, and the latest setOnItemClickListener call wins.
     */
    private OnItemClickListener onItemClickListener;

    public BusinessOrderAdapter(Context context) {
        super(context);

        // Items of class BusinessOrderItem are bound with Holder, whose constructor receives the
        // creating adapter as holderCreator.
        addItemHolder(BusinessOrderItem.class, Holder.class);
    }

    public static class Holder extends ViewHolder<BusinessOrderItem> {

        @BoundView(R.id.item_takeoutOrder_ordernum_ll)
        private LinearLayout itemTakeoutOrderOrdernumLl;
        @BoundView(R.id.item_takeoutOrder_ordernum_tv)
        private TextView itemTakeoutOrderOrdernumTv;
        @BoundView(R.id.item_takeoutOrder_type_tv)
        private TextView itemTakeoutOrderTypeTv;
        @BoundView(R.id.item_takeoutOrder_iv)
        private ImageView itemTakeoutOrderIv;
        @BoundView(R.id.item_takeoutOrder_title_tv)
        private TextView itemTakeoutOrderTitleTv;
        @BoundView(R.id.item_takeoutOrder_count_tv)
        private TextView itemTakeoutOrderCountTv;
        @BoundView(R.id.item_takeoutOrder_product_price_tv)
        private TextView itemTakeoutOrderProductPriceTv;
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
        @BoundView(R.id.item_takeoutOrder_btn3_tv)
        private TextView itemTakeoutOrderBtn3Tv;

        private BusinessOrderAdapter adapter;

        public Holder(AppRecyclerAdapter holderCreator, Context context, View itemView) {
            super(holderCreator, context, itemView);
            // The cast assumes Holder is only registered by a BusinessOrderAdapter. It lets load
            // read the adapter's private listener field, which a nested class may access.
            adapter = (BusinessOrderAdapter) holderCreator;
        }

        @Override
        public void load(final int i, final BusinessOrderItem item) {

            //订单编号
            itemTakeoutOrderOrdernumTv.setText("订单编号:" + item.cartOrderId);

            //圆角
            CornerTransform transformation = new CornerTransform(context, BusinessOrderAdapter.dip2px(context, 5));
            // The corner radius above is 5 dp, converted to pixels with dip2px for the current
            // screen density.
            transformation.setExceptCorner(false, false, false, false);
            // 商品信息
            if (item.list.size() > 0) {
                // Only the first line item is shown. An empty list skips this block and leaves
                // image, title, count and price unchanged, so a reused row keeps whatever it
                // showed before.
                String imgUrl = item.list.get(0).goodsImage;
                // skipMemoryCache(true) keeps this image out of Glide's memory cache. The same
                // drawable is shown while loading and on failure.
                Glide.with(context).load(imgUrl).skipMemoryCache(true)
                        .placeholder(R.mipmap.zwt_hz)
                        .error(R.mipmap.zwt_hz)
                        .transform(transformation).into(itemTakeoutOrderIv);
                itemTakeoutOrderTitleTv.setText(item.list.get(0).goodsName);
                itemTakeoutOrderCountTv.setText("x" + item.list.get(0).num);
                itemTakeoutOrderProductPriceTv.setText("￥" + item.list.get(0).goodsPrice);
            }
            // 时间
            itemTakeoutOrderTimeTv.setText("下单时间：" + item.createTime);
            // 商品数/合计
            itemTakeoutOrderInfoTv.setText("共" + item.list.size() + "件商品 合计：￥");
            // The info text ends with the currency sign and the amount goes in its own view. For
            // example, 3 items and money 12.5 show "共3件商品 合计：￥" and "12.5". Prefixing "" hands
            // setText a String whatever money's type is.
            itemTakeoutOrderPriceTv.setText("" + item.money);
            // Button visibility is set on every bind because holders are reused, so a previous
            // row's state does not carry over.
            itemTakeoutOrderBtn2Tv.setVisibility(View.VISIBLE);
            itemTakeoutOrderBtn2Tv.setText("联系用户");
            itemTakeoutOrderBtn3Tv.setVisibility(View.GONE);
            // Status codes are compared as strings, so cartOrderStatus must not be null. Only "1"
            // offers accepting the order; every other code offers details. Codes outside 1 and 3–9
            // clear the status text.
            if (item.cartOrderStatus.equals("1")) {
                itemTakeoutOrderTypeTv.setText("待接单");
                itemTakeoutOrderBtn1Tv.setText("立即接单");
            } else {
                itemTakeoutOrderBtn1Tv.setText("查看详情");
                if (item.cartOrderStatus.equals("3")) {
                    itemTakeoutOrderTypeTv.setText("骑手正在赶往商家");
                } else if (item.cartOrderStatus.equals("4")) {
                    itemTakeoutOrderTypeTv.setText("骑手已取货");
                } else if (item.cartOrderStatus.equals("5")) {
                    itemTakeoutOrderTypeTv.setText("送货中");
                } else if (item.cartOrderStatus.equals("6")) {
                    itemTakeoutOrderTypeTv.setText("已完成");
                } else if (item.cartOrderStatus.equals("7")) {
                    itemTakeoutOrderTypeTv.setText("等待骑手接单");
                } else if (item.cartOrderStatus.equals("8")) {
                    itemTakeoutOrderTypeTv.setText("申请退款");
                } else if (item.cartOrderStatus.equals("9")) {
                    itemTakeoutOrderTypeTv.setText("已拒绝");
                } else {
                    itemTakeoutOrderTypeTv.setText("");
                }
            }

            // Button handlers are attached only if a listener exists when the row binds. With
            // none, the buttons keep any handlers a reused view already had, or none.
            if (adapter.onItemClickListener!=null){
                // Button 3 is hidden a few lines above, so this handler fires only if other code
                // makes the button visible.
                itemTakeoutOrderBtn3Tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // i is the position captured at bind time. It is not updated if items move
                        // without this row being rebound.
                        adapter.onItemClickListener.onItemOnLine(i);
                    }
                });

                itemTakeoutOrderBtn2Tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        adapter.onItemClickListener.onItemCallUser(i);
                    }
                });

                itemTakeoutOrderBtn1Tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The status is read again at click time from the captured item, using the
                        // same "1" test that chose the button text.
                        if (item.cartOrderStatus.equals("1")) {
                            adapter.onItemClickListener.onItemGet(i);
                        }
                        else {
                            context.startActivity(new Intent(context, BusinessOrderDetailActivity.class)
                                    .putExtra("id", item.id));
                        }
                    }
                });
            }

            // This handler is attached whether or not a listener is set, so order details are
            // always reachable from the order-number row.
            itemTakeoutOrderOrdernumLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, BusinessOrderDetailActivity.class)
                            .putExtra("id", item.id));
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

    }

    /**
     * Each callback receives the bound row position: onItemOnLine comes from button 3,
     * onItemCallUser from button 2, and onItemGet from button 1 when the status is "1".
     */
    public interface OnItemClickListener {
        void onItemOnLine(int position);
        void onItemCallUser(int position);
        void onItemGet(int position);
        void onItemCallRuner(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values to the nearest pixel. For example, 5
        // dp at density 2.75 is 13.75, which becomes 14.25 and then 14.
        return (int) (dpValue * scale + 0.5f);
    }

}
