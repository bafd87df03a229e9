/*
 * Binds CouponsItem rows (coupon name and end time) into the item_coupons layout for a recycler
 * list, and forwards taps on each row's buy area to a registered callback. The constructor
 * registers Holder for CouponsItem. Holder.load reads the adapter's static listener each time a
 * row is bound, so the listener has to be set before rows bind for their taps to reach it.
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

public class CouponsAdapter extends AppRecyclerAdapter {
    private Context context;
    /**
     * Static, so every CouponsAdapter instance shares one listener, and the latest
     * setOnItemClickListener call on any instance replaces it for all of them.
     */
    private static OnItemClickListener onItemClickListener;


    public interface OnItemClickListener {
        void onItemClick(int positon);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }



    public CouponsAdapter(Context context) {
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


        public Holder(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public void load(final int position, CouponsItem item) {
            itemCouponsTitleTv.setText(item.couponName);
            itemCouponsTimeTv.setText(item.endTime);

            // When no listener is set, this bind attaches no click handler. Position is captured
            // as final, so the callback receives the index this row was bound for.
            if (onItemClickListener != null) {
                itemCouponsBuyRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(position);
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
