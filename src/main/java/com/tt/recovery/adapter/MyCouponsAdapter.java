/*
 * Shows a list of coupons, each with shop name, coupon name and end time, plus a background and
 * action label chosen from the coupon's status string. Status "0", "1", "2" and "3" each get their
 * own styling. A tap on the label calls the shared static listener's onPayClick or onItemClick,
 * depending on both status and orderStatus. The listener is read when each row binds, so it must
 * be set before the list loads for the label to respond.
 */
package com.tt.recovery.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tt.recovery.R;
import com.tt.recovery.model.CouponsItem;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;

public class MyCouponsAdapter extends AppRecyclerAdapter {
    private Context context;

    public MyCouponsAdapter(Context context) {
        super(context);
        // Registers Holder as the only view type, for CouponsItem entries.
        addItemHolder(CouponsItem.class, Holder.class);
    }

    /**
     * Because the field is static, a listener set on one adapter is seen by every instance and
     * every holder.
     */
    private static OnItemClickListener onItemClickListener;

    public static class Holder extends ViewHolder<CouponsItem> {
        @BoundView(R.id.item_coupons_gq_iv)
        private ImageView itemCouponsGqIv;
        @BoundView(R.id.item_coupons_text_tv)
        private TextView itemCouponsTextTv;
        @BoundView(R.id.item_coupons_bj_iv)
        private ImageView itemCouponsBjIv;
        @BoundView(R.id.item_coupons_time_tv)
        private TextView itemCouponsTimeTv;
        @BoundView(R.id.item_coupons_title_tv)
        private TextView itemCouponsTitleTv;
        @BoundView(R.id.item_coupons_shopname_tv)
        private TextView itemCouponsShopnameTv;


        public Holder(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public void load(final int position, final CouponsItem item) {
            itemCouponsShopnameTv.setText(item.businessName);
            itemCouponsTitleTv.setText(item.couponName);
            itemCouponsTimeTv.setText(item.endTime);

            // item.status must not be null, since equals is called on it. A value other than "0"
            // to "3" sets no style, so a reused row keeps whatever the previous item set.
            if (item.status.equals("0")) {
                itemCouponsGqIv.setVisibility(View.GONE);
                itemCouponsTextTv.setVisibility(View.VISIBLE);
                itemCouponsBjIv.setImageResource(R.mipmap.yhq_bj);
                itemCouponsTextTv.setBackgroundResource(R.drawable.bg_circle5_brown_9c7636);
                itemCouponsTextTv.setTextColor(context.getResources().getColor(R.color.white));
                itemCouponsTextTv.setText("查看");
            } else if (item.status.equals("1")) {
                // Status "1" shows the gq overlay and hides the label with INVISIBLE, which keeps
                // its space in the layout. The label's text, background and colour are not reset
                // here.
                itemCouponsGqIv.setVisibility(View.VISIBLE);
                itemCouponsTextTv.setVisibility(View.INVISIBLE);
                itemCouponsBjIv.setImageResource(R.mipmap.yhq_bj2);
            } else if (item.status.equals("2")) {
                itemCouponsGqIv.setVisibility(View.GONE);
                itemCouponsTextTv.setVisibility(View.VISIBLE);
                itemCouponsBjIv.setImageResource(R.mipmap.yhq_bj2);
                itemCouponsTextTv.setBackgroundResource(R.drawable.bg_tm);
                itemCouponsTextTv.setTextColor(context.getResources().getColor(R.color.brown_9c7636));
                itemCouponsTextTv.setText("已使用");
            } else if (item.status.equals("3")) {
                itemCouponsGqIv.setVisibility(View.GONE);
                itemCouponsTextTv.setVisibility(View.VISIBLE);
                itemCouponsBjIv.setImageResource(R.mipmap.yhq_bj);
                itemCouponsTextTv.setBackgroundResource(R.drawable.bg_circle5_brown_9c7636);
                itemCouponsTextTv.setTextColor(context.getResources().getColor(R.color.white));
                itemCouponsTextTv.setText("去支付");
            }

            // The click handler is attached only when a listener exists at bind time. Otherwise
            // the label gets no click handler from this bind.
            if (onItemClickListener != null) {
                itemCouponsTextTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Status "3" with orderStatus "0" goes to onPayClick, and status "0" with
                        // any other orderStatus goes to onItemClick. Every other combination does
                        // nothing, for example status "3" with orderStatus "1", or status "0" with
                        // orderStatus "0". The two tests never both match because they need
                        // different status values. orderStatus must be non-null when status is "0"
                        // or "3".
                        if (item.status.equals("3") && item.orderStatus.equals("0")){
                            onItemClickListener.onPayClick(position);
                        }
                        if (item.status.equals("0") && !item.orderStatus.equals("0")) {
                            onItemClickListener.onItemClick(position);
                        }
                    }
                });
            }

        }

        @Override
        public int resourceId() {
            return R.layout.item_my_coupons;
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
        void onItemClick(int position);
        void onPayClick(int position);
    }
}
