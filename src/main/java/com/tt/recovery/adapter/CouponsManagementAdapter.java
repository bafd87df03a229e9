/*
 * Shows CouponsItem rows in the same item_coupons layout, replaces the action label with fixed
 * text, and reports taps on that label to a callback held per adapter. Each Holder keeps a cast
 * reference to the adapter that created it. load reads the listener through that reference at bind
 * time, so a listener set after binding only takes effect once rows are bound again.
 */
package com.tt.recovery.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tt.recovery.R;
import com.tt.recovery.model.CouponsItem;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;

public class CouponsManagementAdapter extends AppRecyclerAdapter {
    private Context context;
    /**
     * Held per adapter instance; the latest setter call wins. It is separate from the
     * CouponsAdapter listener.
     */
    private OnItemClickListener onItemClickListener;


    public interface OnItemClickListener {
        void onItemClick(int positon);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public CouponsManagementAdapter(Context context) {
        super(context);
        addItemHolder(CouponsItem.class, Holder.class);
    }


    public static class Holder extends AppRecyclerAdapter.ViewHolder<CouponsItem> {
        @BoundView(R.id.item_coupons_title_tv)
        private TextView itemCouponsTitleTv;
        @BoundView(R.id.item_coupons_time_tv)
        private TextView itemCouponsTimeTv;
        @BoundView(R.id.item_coupons_buy_rl)
        private RelativeLayout itemCouponsBuyRl;
        @BoundView(R.id.item_coupons_buy_tv)
        private TextView itemCouponsBuyTv;
        private CouponsManagementAdapter owner;


        public Holder(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
            // The cast relies on this Holder being created by a CouponsManagementAdapter, which is
            // the class that registers it. owner is how the static nested Holder reaches the
            // instance listener.
            owner = (CouponsManagementAdapter) adapter;
        }

        @Override
        public void load(final int position, CouponsItem item) {
            itemCouponsTitleTv.setText(item.couponName);
            itemCouponsTimeTv.setText(item.endTime);
            // Replaces whatever text the shared item_coupons layout gives the action label with
            // this fixed string.
            itemCouponsBuyTv.setText("删除");

            if (owner.onItemClickListener != null) {
                // Unlike CouponsAdapter, the click goes on the label TextView itself rather than
                // on the surrounding RelativeLayout.
                itemCouponsBuyTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        owner.onItemClickListener.onItemClick(position);
                    }
                });
            }

        }

        @Override
        public int resourceId() {
            return R.layout.item_coupons;
        }

        @Override
        public boolean reuse() {
            return true;
        }


    }


}
