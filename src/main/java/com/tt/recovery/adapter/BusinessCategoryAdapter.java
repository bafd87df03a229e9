/*
 * Lists first-level BusinessCategoryItem entries as single text cells in the item_business_one
 * layout. The item whose isChooice is true gets a white background and the others get light gray.
 * A tap reports the cell's position to a listener held in a static field. The adapter never
 * changes isChooice itself, so after a tap the caller must update the flags and refresh the list
 * for the highlight to move.
 */
package com.tt.recovery.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tt.recovery.R;
import com.tt.recovery.model.BusinessCategoryItem;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;

public class BusinessCategoryAdapter extends AppRecyclerAdapter {
    /**
     * Static so the static Holder can reach it; every BusinessCategoryAdapter shares it, and the
     * last call to setOnItemClickListener wins.
     */
    private static BusinessCategoryAdapter.OnItemClickListener onItemClickListener;
    private Context context;
    public BusinessCategoryAdapter(Context context) {
        super(context);
        addItemHolder(BusinessCategoryItem.class, BusinessCategoryAdapter.Holder.class);
    }

    public void setOnItemClickListener(BusinessCategoryAdapter.OnItemClickListener onItemClickListener1) {
        onItemClickListener = onItemClickListener1;
    }

    public static class Holder extends ViewHolder<BusinessCategoryItem>{

        @BoundView(R.id.item_business_one_tv)
        private TextView itemBusinessOneTv;

        public Holder(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public void load(final int position, BusinessCategoryItem value) {
            // Both colors are set explicitly because holders are reused; otherwise a reused cell
            // would keep an earlier item's white highlight.
            if(value.isChooice){
                itemBusinessOneTv.setBackgroundColor(context.getResources().getColor(R.color.white));
            }else {
                itemBusinessOneTv.setBackgroundColor(context.getResources().getColor(R.color.gray_f5f5f5));
            }
            itemBusinessOneTv.setText(value.oneContent);
            // The handler is attached only if a listener is already set when the cell is bound.
            if (onItemClickListener!= null) {
                itemBusinessOneTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(position);
                    }
                });
            }

        }

        @Override
        public int resourceId() {
            return R.layout.item_business_one;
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
