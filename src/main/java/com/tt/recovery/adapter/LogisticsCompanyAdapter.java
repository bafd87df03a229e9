/*
 * Lists logistics companies by title in a recycler adapter and reports a tap on a title to a
 * listener that all instances share. The click handler is attached when a row binds, so
 * setOnItemClickListener must run before rows load. Rows bound earlier stay without this handler
 * until they are bound again.
 */
package com.tt.recovery.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tt.recovery.R;
import com.tt.recovery.model.LogisticsCompanyItem;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;

public class LogisticsCompanyAdapter extends AppRecyclerAdapter {
    private Context context;

    public LogisticsCompanyAdapter(Context context) {
        super(context);
        addItemHolder(LogisticsCompanyItem.class, Holder.class);
    }

    /**
     * The field is static and is assigned through setOnItemClickListener, so the last call on any
     * instance wins.
     */
    private static OnItemClickListener onItemClickListener;

    public static class Holder extends ViewHolder<LogisticsCompanyItem> {
        @BoundView(R.id.item_logistics_company_tv)
        private TextView itemLogisticsCompanyTv;

        public Holder(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public void load(final int position, final LogisticsCompanyItem item) {
            itemLogisticsCompanyTv.setText(item.title);
            // The listener is checked at bind time. With no listener set, no click handler is
            // attached during this bind.
            if (onItemClickListener != null) {
                itemLogisticsCompanyTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the position captured at bind time, so the listener has to look
                        // up the item itself.
                        onItemClickListener.onItemClick(position);

                    }
                });
            }
        }

        @Override
        public int resourceId() {
            return R.layout.item_logistics_company;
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
