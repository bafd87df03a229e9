/*
 * Shows a vertical list of logistics steps through the helper library's recycler adapter, which
 * maps LogisticsItem to Holder and fills the @BoundView fields from the item_logistics layout.
 * Each row shows the time converted by BaseApplication.stampToDate, the description, a dot icon
 * that differs for the first row, and a connecting line that is hidden on the item flagged as
 * last.
 */
package com.tt.recovery.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.model.LogisticsItem;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;

public class LogisticsAdapter extends AppRecyclerAdapter {
    private Context context;

    public LogisticsAdapter(Context context) {
        super(context);
        // Registers Holder as the view type for LogisticsItem entries.
        addItemHolder(LogisticsItem.class, Holder.class);
    }

    /**
     * Because the field is static, one listener is shared by every instance of this adapter.
     */
    private static OnItemClickListener onItemClickListener;

    public static class Holder extends ViewHolder<LogisticsItem> {
        @BoundView(R.id.item_logistics_time_tv)
        private TextView itemLogisticsTimeTv;
        @BoundView(R.id.item_logistics_desc_tv)
        private TextView itemLogisticsDescTv;
        @BoundView(R.id.item_logistics_dian_iv)
        private ImageView itemLogisticsDianIv;
        @BoundView(R.id.item_logistics_line)
        private TextView itemLogisticsLine;

        public Holder(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public void load(final int position, final LogisticsItem item) {
            itemLogisticsTimeTv.setText(BaseApplication.stampToDate(item.time));
            itemLogisticsDescTv.setText(item.desc);
            // Both visibility states are set because holders are reused. Setting only one would
            // let a recycled row keep the previous item's line state.
            if (item.isLast){
                itemLogisticsLine.setVisibility(View.GONE);
            }else {
                itemLogisticsLine.setVisibility(View.VISIBLE);
            }
            // Position 0 gets wl_y and every later position gets wl_w, so the first item in the
            // list is marked apart from the others.
            if (position == 0){
                itemLogisticsDianIv.setImageResource(R.mipmap.wl_y);
            }else {
                itemLogisticsDianIv.setImageResource(R.mipmap.wl_w);
            }

        }

        @Override
        public int resourceId() {
            return R.layout.item_logistics;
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
    }
}
