/*
 * Lists LocationItem entries with a title, an address and a pin icon, marks the first row as
 * current, and reports row taps to a listener held on the adapter instance. Each Holder casts its
 * adapter to reach that listener. It also caches the title's original text colours on its first
 * bind, so later rows can restore them after the holder has shown the first-row style.
 */
package com.tt.recovery.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tt.recovery.R;
import com.tt.recovery.model.LocationItem;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;

public class LocationChooiceAdapter extends AppRecyclerAdapter {
    private Context context;
    /**
     * Held per LocationChooiceAdapter, and the last setter call on that adapter wins.
     */
    private OnItemClickListener onItemClickListener;


    public interface OnItemClickListener {
        void onItemClick(int positon);

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public LocationChooiceAdapter(Context context) {
        super(context);
        addItemHolder(LocationItem.class, Holder.class);
    }

    public static class Holder extends AppRecyclerAdapter.ViewHolder<LocationItem> {
        @BoundView(R.id.location_choose_name)
        private TextView location_choose_name;
        @BoundView(R.id.location_choose_dangqian)
        private TextView location_choose_dangqian;
        @BoundView(R.id.location_choose_address)
        private TextView location_choose_address;
        @BoundView(R.id.location_choose_dingwei)
        private ImageView location_choose_dingwei;
        @BoundView(R.id.location_choose_rl)
        private RelativeLayout location_choose_rl;
        private LocationChooiceAdapter owner;
        /**
         * Captured on this holder's first load, before any setTextColor call on it, so it holds
         * the colours the layout itself defines.
         */
        private ColorStateList defaultNameColor;


        public Holder(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
            this.owner = (LocationChooiceAdapter) adapter;
        }

        @Override
        public void load(final int position, final LocationItem item) {
            if (defaultNameColor == null) {
                defaultNameColor = location_choose_name.getTextColors();
            }
            // Position 0 gets the diqu_1 icon, the location_choose_dangqian label shown and the
            // gray65 title colour. Any other position gets diqu, the label hidden and the saved
            // colours. Every field is set in both branches, so a holder reused at another position
            // is fully reset.
            if (position == 0) {
                location_choose_dingwei.setImageResource(R.mipmap.diqu_1);
                location_choose_dangqian.setVisibility(View.VISIBLE);
                location_choose_name.setTextColor(context.getResources().getColor(R.color.gray65));
                location_choose_name.setText(item.title);
                location_choose_address.setText(item.address);
            } else {
                location_choose_dingwei.setImageResource(R.mipmap.diqu);
                location_choose_dangqian.setVisibility(View.GONE);
                location_choose_name.setTextColor(defaultNameColor);
                location_choose_name.setText(item.title);
                location_choose_address.setText(item.address);
            }
            // The handler captures the bound position, so a tap reports the index this row was
            // bound with while a listener was present.
            if (owner.onItemClickListener != null) {
                location_choose_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        owner.onItemClickListener.onItemClick(position);
                    }
                });
            }

        }

        @Override
        public int resourceId() {
            return R.layout.item_location_choose;
        }

        @Override
        public boolean reuse() {
            return true;
        }


    }


}
