/*
 * Lists second-level BusinessCategoryTwoItem entries as plain text cells in the item_business_two
 * layout and passes the tapped position to a listener held in a static field. Unlike the
 * first-level category adapter, it shows no selection state; each cell shows only twoContent.
 */
package com.tt.recovery.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tt.recovery.R;
import com.tt.recovery.model.BusinessCategoryTwoItem;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;

public class BusinessCategoryTwoAdapter extends AppRecyclerAdapter {
    /**
     * Static so the static Holder can reach it; it is shared across every instance of this
     * adapter, so the last listener set is the one all cells use.
     */
    private static BusinessCategoryTwoAdapter.OnItemClickListener onItemClickListener;
    private Context context;
    public BusinessCategoryTwoAdapter(Context context) {
        super(context);
        addItemHolder(BusinessCategoryTwoItem.class, BusinessCategoryTwoAdapter.Holder.class);
    }

    public void setOnItemClickListener(BusinessCategoryTwoAdapter.OnItemClickListener onItemClickListener1) {
        onItemClickListener = onItemClickListener1;
    }

    public static class Holder extends ViewHolder<BusinessCategoryTwoItem>{

        @BoundView(R.id.item_business_two_tv)
        private TextView itemBusinessTwoTv;

        public Holder(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public void load(final int position, BusinessCategoryTwoItem value) {
            itemBusinessTwoTv.setText(value.twoContent);
            // The click handler is attached only when a listener exists at bind time; cells bound
            // before the listener is set do not report taps until they are bound again.
            if (onItemClickListener!= null) {
                itemBusinessTwoTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(position);
                    }
                });
            }

        }

        @Override
        public int resourceId() {
            return R.layout.item_business_two;
        }

        @Override
        public boolean reuse() {
            return true;
        }
    }
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
