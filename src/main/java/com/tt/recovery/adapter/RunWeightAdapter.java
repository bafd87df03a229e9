/*
 * Binds weight choices into a recycler list, one Holder row per RunWeightItem showing an image
 * resource, a title and a weight. A click listener can be registered, but it is kept in a static
 * field rather than per adapter.
 */
package com.tt.recovery.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tt.recovery.R;
import com.tt.recovery.model.RunWeightItem;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;

//重量适配器
public class RunWeightAdapter extends AppRecyclerAdapter {

    private Context context;

    public RunWeightAdapter(Context context){
        super(context);
        // Pairs RunWeightItem entries with Holder so each such item is bound by load below.
        addItemHolder(RunWeightItem.class, RunWeightAdapter.Holder.class);
    }

    public static class Holder extends ViewHolder<RunWeightItem> {

        @BoundView(R.id.item_run_weight_iv)
        private ImageView itemRunWeightIv;
        @BoundView(R.id.item_run_weight_title_tv)
        private TextView itemRunWeightTitleTv;
        @BoundView(R.id.item_run_weight_tv)
        private TextView itemRunWeightTv;

        public Holder(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_run_weight;
        }

        @Override
        public boolean reuse() {
            return true;
        }

        @Override
        public void load(final int position, final RunWeightItem item) {

            // imgId is passed as a drawable resource id, not as a URL or file path.
            itemRunWeightIv.setImageResource(item.imgId);
            itemRunWeightTitleTv.setText(item.title);
            itemRunWeightTv.setText(item.weight);
        }
    }

    /**
     * Static, so all RunWeightAdapter instances share one listener, and the most recent
     * setOnItemClickListener call from any of them replaces it.
     */
    private static RunWeightAdapter.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(RunWeightAdapter.OnItemClickListener onItemClickListener) {
        RunWeightAdapter.onItemClickListener = onItemClickListener;
    }

    public  interface OnItemClickListener{
        public void onItemClick(int position);

    }

}
