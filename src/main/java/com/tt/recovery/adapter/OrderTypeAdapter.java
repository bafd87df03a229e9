/*
 * Binds OrderTypeItem rows in a recycler list. Each row shows a title and an underline marking the
 * chosen entry, and a tap on the row is passed to a listener as the row position. The constructor
 * registers Holder for OrderTypeItem data, so the adapter's items must be of that type. Holder
 * reads the listener from a static field when a tap happens.
 */
package com.tt.recovery.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tt.recovery.R;
import com.tt.recovery.model.OrderTypeItem;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;

public class OrderTypeAdapter extends AppRecyclerAdapter {

    private Context context;

    public OrderTypeAdapter(Context context) {
        super(context);
        addItemHolder(OrderTypeItem.class, Holder.class);
    }

    /**
     * This field is static, so one value is held for the whole class. Setting it through any
     * OrderTypeAdapter replaces it for every other instance.
     */
    private static OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public static class Holder extends ViewHolder<OrderTypeItem> {



        @BoundView(R.id.item_orderType_line)
        private TextView itemOrderTypeLine;
        @BoundView(R.id.item_orderType_tv)
        private TextView itemOrderTypeTv;

        @BoundView(R.id.item_orderType_ll)
        private LinearLayout itemOrderTypeLl;

        public Holder(AppRecyclerAdapter adapter, Context context, View convertView) {
            super(adapter, context, convertView);
        }

        @Override
        public void load(final int position, OrderTypeItem data) {
            itemOrderTypeTv.setText(data.title);
            // INVISIBLE, not GONE, keeps the underline's space in the layout. The row therefore
            // keeps the same size whether or not it is chosen.
            if (data.isChooice){
                itemOrderTypeLine.setVisibility(View.VISIBLE);
            }else {
                itemOrderTypeLine.setVisibility(View.INVISIBLE);
            }

            itemOrderTypeLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is checked when the tap happens, not when the row is bound. A
                    // listener set after binding still receives taps.
                    if (null != onItemClickListener) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
        }




        @Override
        public int resourceId() {
            return R.layout.item_order_type;
        }

        @Override
        public boolean reuse() {
            return true;
        }
    }
}
