/*
 * Shows BusinessCategoryTwoItem entries as tabs in the item_business_classify layout. Each tab
 * shows its text, and an underline view appears only under the item whose isChooice is true. Every
 * tap on a tab sends its position to the listener held in a static field. Moving the selection
 * means the caller changes isChooice on the items and refreshes the adapter.
 */
package com.tt.recovery.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tt.recovery.R;
import com.tt.recovery.model.BusinessCategoryTwoItem;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;

public class BusinessClassifyAdapter extends AppRecyclerAdapter {
    /**
     * Static so the static Holder can reach it; all instances share it, and the last
     * setOnItemClickListener call wins.
     */
    private static OnItemClickListener onItemClickListener;
    private Context context;
    public BusinessClassifyAdapter(Context context) {
        super(context);
        addItemHolder(BusinessCategoryTwoItem.class, Holder.class);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener1) {
        onItemClickListener = onItemClickListener1;
    }

    public static class Holder extends ViewHolder<BusinessCategoryTwoItem>{

        @BoundView(R.id.item_business_classify_tv)
        private TextView itemClassifyTv;
        @BoundView(R.id.item_business_classify_line)
        private TextView itemClassifyLine;
        @BoundView(R.id.item_business_classify_ll)
        private LinearLayout itemClassifyLl;


        public Holder(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public void load(final int position, BusinessCategoryTwoItem value) {
            itemClassifyTv.setText(value.twoContent);
            // INVISIBLE instead of GONE keeps the line's space in the layout, so tabs keep the
            // same height when the selection moves. Both states are set because holders are
            // reused.
            if(value.isChooice){
                itemClassifyLine.setVisibility(View.VISIBLE);
            }else {
                itemClassifyLine.setVisibility(View.INVISIBLE);
            }
            // The handler is always attached and checks the listener at tap time, so a listener
            // set after binding still works here.
            itemClassifyLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener!= null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });


        }

        @Override
        public int resourceId() {
            return R.layout.item_business_classify;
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
