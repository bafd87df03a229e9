/*
 * Binds BusinessItem rows exactly as BusinessAdapter does, into the same item_business_discount
 * layout. Each row shows the door photo with 5dp corners, the business name and the address, and a
 * tap sends the row's position to a listener. It keeps its own static listener and its own dip2px,
 * so click handling is separate from BusinessAdapter's.
 */
package com.tt.recovery.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tt.recovery.R;
import com.tt.recovery.model.BusinessItem;
import com.tt.recovery.view.CornerTransform;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;

public class BusinessListAdapter extends AppRecyclerAdapter {
    /**
     * Static so the static Holder can reach it; it is shared across all BusinessListAdapter
     * instances but not with BusinessAdapter.
     */
    private static OnItemClickListener onItemClickListener;
    private Context context;

    public BusinessListAdapter(Context context) {
        super(context);
        addItemHolder(BusinessItem.class, Holder.class);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener1) {
        onItemClickListener = onItemClickListener1;
    }

    public static class Holder extends ViewHolder<BusinessItem>{

        @BoundView(R.id.item_business_iv)
        private ImageView itemBusinessIv;
        @BoundView(R.id.item_business_title_tv)
        private TextView itemBusinessTitleTv;
        @BoundView(R.id.item_business_address_tv)
        private TextView itemBusinessAddressTv;
        @BoundView(R.id.item_business_ll)
        private LinearLayout itemBusinessLl;

        public Holder(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public void load(final int position, BusinessItem value) {
            // The 5dp radius in pixels, for example (int)(5 × 2.0 + 0.5) = 10 at density 2.0; all
            // four flags on the next line are false.
            CornerTransform transformation = new CornerTransform(context, dip2px(context,5));
            transformation.setExceptCorner(false, false, false, false);
            // The memory cache is skipped, so each bind loads the photo again; zwt_hz covers both
            // the loading and the failed states.
            Glide.with(context).load(value.doorPhoto).skipMemoryCache(true)
                    .placeholder(R.mipmap.zwt_hz)
                    .error(R.mipmap.zwt_hz)
                    .transform(transformation)
                    .into(itemBusinessIv);
            itemBusinessTitleTv.setText(value.businessName);
            itemBusinessAddressTv.setText(value.address);
            // The handler is attached only when a listener is present at bind time.
            if (onItemClickListener!= null) {
                itemBusinessLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(position);
                    }
                });
            }

        }

        @Override
        public int resourceId() {
            return R.layout.item_business_discount;
        }

        @Override
        public boolean reuse() {
            return true;
        }
    }
    public interface OnItemClickListener {
        void onItemClick(int position);
    }


    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 3dp at density 1.5 is 4.5,
     * which becomes 5.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;//屏幕密度
        return (int) (dpValue * scale + 0.5f);
    }
}
