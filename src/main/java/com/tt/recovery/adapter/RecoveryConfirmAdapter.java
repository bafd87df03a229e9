/*
 * Binds OrderLatelyItem rows that show an image, a weight, a recycling category and an address,
 * with no click handling. The constructor registers Holder for OrderLatelyItem data and passes its
 * single argument straight to the AppRecyclerAdapter constructor. Holder fills every view on each
 * bind, so a reused row never keeps an earlier item's values.
 */
package com.tt.recovery.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tt.recovery.R;
import com.tt.recovery.model.OrderLatelyItem;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;

/**
 * 确认订单的回收信息
 */
public class RecoveryConfirmAdapter extends AppRecyclerAdapter {

    private Context context;

    /**
     * The argument is typed as Object and handed unchanged to AppRecyclerAdapter. This adapter
     * adds no type check of its own.
     */
    public RecoveryConfirmAdapter(Object targetObjectViewHolder) {
        super(targetObjectViewHolder);
        addItemHolder(OrderLatelyItem.class, Holder.class);
    }


    public static class Holder extends ViewHolder<OrderLatelyItem> {

        @BoundView(R.id.item_recovery_order_iv)
        private ImageView itemOrderIv;
        @BoundView(R.id.item_recovery_order_weight_tv)
        private TextView itemOrderWeightTv;
        @BoundView(R.id.item_recovery_order_recycling_type_tv)
        private TextView itemOrderRecyclingTypeTv;
        @BoundView(R.id.item_recovery_order_address_tv)
        private TextView itemRecoveryOrderAddressTv;

        public Holder(AppRecyclerAdapter adapter, Context context, View convertView) {
            super(adapter, context, convertView);
        }

        @Override
        public void load(int position, OrderLatelyItem data) {
            // zwt_hz serves both roles here. The error image is given as a Drawable resolved
            // through Resources.getDrawable, and the placeholder as a resource id.
            Glide.with(context)
                    .load(data.img)
                    .error(context.getResources().getDrawable(R.mipmap.zwt_hz))
                    .placeholder(R.mipmap.zwt_hz)
                    .transform()
                    .into(itemOrderIv);
            // Weight and address each get a fixed label prefix before the raw value. The recycling
            // category in classify is shown without a prefix.
            itemOrderWeightTv.setText("重量：" + data.weight);
            itemOrderRecyclingTypeTv.setText(data.classify);
            itemRecoveryOrderAddressTv.setText("地址：" + data.address);
        }


        @Override
        public int resourceId() {
            // The row layout used for OrderLatelyItem entries in this adapter.
            return R.layout.item_recovery_confirm;
        }

        @Override
        public boolean reuse() {
            return true;
        }
    }
}
