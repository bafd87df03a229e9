/*
 * Shows the names of opened cities in a RecyclerView. The constructor registers Holder for
 * CitiesOpenedItem, and Holder.load writes each item's name into the row's single text view.
 * setOnItemClickListener stores a callback on the instance, but the rows here attach no click
 * handlers.
 */
package com.tt.recovery.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tt.recovery.R;
import com.tt.recovery.model.CitiesOpenedItem;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;

public class CityAdapter extends AppRecyclerAdapter{

    private Context context;

    /**
     * Held per CityAdapter instance, and the latest setter call replaces it.
     */
    private CityAdapter.OnItemClickListener onItemClickListener;

    public CityAdapter(Context context) {
        super(context);

        // Items of class CitiesOpenedItem are bound with Holder.
        addItemHolder(CitiesOpenedItem.class, Holder.class);
    }

    public static class Holder extends ViewHolder<CitiesOpenedItem>{

        @BoundView(R.id.item_city_name_tv)
        private TextView itemCityNameTv;

        public Holder(AppRecyclerAdapter holderCreator, Context context, View itemView) {
            super(holderCreator, context, itemView);
        }

        @Override
        public void load(final int i, final CitiesOpenedItem item) {

            // load sets only the text. No click handler is attached, so taps on a row do nothing
            // here.
            itemCityNameTv.setText(item.name);

        }

        @Override
        public int resourceId() {
            return R.layout.item_city_open;
        }

        @Override
        public boolean reuse() {
            return true;
        }

    }

    public interface OnItemClickListener {
        void onItemDelete(int position);
    }

    public void setOnItemClickListener(CityAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

}
