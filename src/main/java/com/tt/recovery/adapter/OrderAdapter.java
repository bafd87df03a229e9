/*
 * Lists recycling orders, each with an image, creation time, order number, weight, a category
 * line, a status line and one action button. The category comes from item.classify, and the button
 * label and status text come from item.status, evaStatus and goodsImgStatus. Tapping the row opens
 * the order detail screen with orderId and id. The button either reports a delete request through
 * the shared static listener or starts the evaluate or detail screen. The button handler is
 * attached only when a listener is set before the row binds, so even its navigation depends on
 * that listener.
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
import com.tt.recovery.activity.EvaluateActivity;
import com.tt.recovery.activity.OrderDetailActvity;
import com.tt.recovery.model.OrderItem;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;

public class OrderAdapter extends AppRecyclerAdapter {
    private Context context;

    public OrderAdapter(Context context) {
        super(context);
        addItemHolder(OrderItem.class, Holder.class);
    }

    /**
     * Because the field is static, it is shared across every OrderAdapter instance.
     */
    private static OnItemClickListener onItemClickListener;

    public static class Holder extends ViewHolder<OrderItem> {
        @BoundView(R.id.item_order_iv)
        private ImageView itemOrderIv;
        @BoundView(R.id.item_order_status_tv)
        private TextView itemOrderStatusTv;
        @BoundView(R.id.item_order_date_tv)
        private TextView itemOrderDateTv;
        @BoundView(R.id.item_order_btn)
        private TextView itemOrderBtn;
        @BoundView(R.id.item_order_num_tv)
        private TextView itemOrderNumTv;
        @BoundView(R.id.item_order_weight_tv)
        private TextView itemOrderWeightTv;
        @BoundView(R.id.item_order_recycling_type_tv)
        private TextView itemOrderRecyclingTypeTv;
        @BoundView(R.id.item_order_ll)
        private LinearLayout itemOrderLl;

        public Holder(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public void load(final int position, final OrderItem item) {
            // Glide shows zwt_hz while the image loads and also when loading item.img fails.
            Glide.with(context)
                    .load(item.img)
                    .error(context.getResources().getDrawable(R.mipmap.zwt_hz))
                    .placeholder(R.mipmap.zwt_hz)//图片加载出来前的显示的图片
                    .transform()
                    .into(itemOrderIv);
            itemOrderDateTv.setText(item.createTime);
            itemOrderNumTv.setText("订单号：" + item.orderId);
            itemOrderWeightTv.setText("重量：" + item.weight);
            // classify must be non-null, since a switch on a null String throws. Values "1" to "8"
            // each set a category label. Any other value sets nothing, so a reused row keeps its
            // previous label.
            switch (item.classify) {
                case "1":
                    itemOrderRecyclingTypeTv.setText("回收品类：纸壳");
                    break;
                case "2":
                    itemOrderRecyclingTypeTv.setText("回收品类：塑料");
                    break;
                case "3":
                    itemOrderRecyclingTypeTv.setText("回收品类：家电");
                    break;
                case "4":
                    itemOrderRecyclingTypeTv.setText("回收品类：废铁");
                    break;
                case "5":
                    itemOrderRecyclingTypeTv.setText("回收品类：废铜");
                    break;
                case "6":
                    itemOrderRecyclingTypeTv.setText("回收品类：废铝");
                    break;
                case "7":
                    itemOrderRecyclingTypeTv.setText("回收品类：废旧汽车");
                    break;
                case "8":
                    itemOrderRecyclingTypeTv.setText("回收品类：废旧衣物");
                    break;
            }

            // Status "0" labels the button "取消订单". For classify "3" or "7", the status line
            // follows goodsImgStatus: 0 gives "已通过", 1 gives "审核中", and any other number gives
            // "未通过". Other categories clear the status line.
            if (item.status.equals("0")) {
                itemOrderBtn.setText("取消订单");
                if (item.classify.equals("3") || item.classify.equals("7")) {
                    if (item.goodsImgStatus==0) {
                        itemOrderStatusTv.setText("已通过");
                    }else  if (item.goodsImgStatus==1) {
                        itemOrderStatusTv.setText("审核中");
                    }else {
                        itemOrderStatusTv.setText("未通过");
                    }
                } else {
                    itemOrderStatusTv.setText("");
                }
            } else if (item.status.equals("2")) {
                // Status "2" with evaStatus 0 gets "评价", and any other evaStatus gets "查看详情".
                // Every status except "0" clears the status line.
                if (item.evaStatus == 0) {
                    itemOrderBtn.setText("评价");
                } else {
                    itemOrderBtn.setText("查看详情");
                }
                itemOrderStatusTv.setText("");
            } else {
                itemOrderBtn.setText("查看详情");
                itemOrderStatusTv.setText("");
            }
            // This handler is set on every bind, independent of the listener, so the row opens the
            // detail screen even when no listener was registered.
            itemOrderLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, OrderDetailActvity.class).putExtra("orderId", item.orderId).putExtra("id", item.id));
                }
            });
            if (onItemClickListener != null) {
                itemOrderBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The branches mirror the labels chosen above. Status "0" asks the
                        // listener to delete at this position. Status "2" with evaStatus 0 opens
                        // EvaluateActivity with only orderId. Every other case opens the detail
                        // screen with orderId and id; for example, status "2" with evaStatus 1
                        // shows "查看详情" and opens the detail screen.
                        if (item.status.equals("0")) {
                            onItemClickListener.onItemDelete(position);
                        } else if (item.status.equals("2")) {
                            if (item.evaStatus == 0) {
                                context.startActivity(new Intent(context, EvaluateActivity.class).putExtra("orderId", item.orderId));
                            } else {
                                context.startActivity(new Intent(context, OrderDetailActvity.class).putExtra("orderId", item.orderId).putExtra("id", item.id));
                            }
                        } else {
                            context.startActivity(new Intent(context, OrderDetailActvity.class).putExtra("orderId", item.orderId).putExtra("id", item.id));
                        }

                    }
                });
            }

        }

        @Override
        public int resourceId() {
            return R.layout.item_order;
        }

        @Override
        public boolean reuse() {
            return true;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemDelete(int position);
    }
}
