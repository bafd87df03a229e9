/*
 * Feeds a RecyclerView with one row per entry of the given list plus one extra footer row that
 * holds a loading progress bar. getItemCount adds one to the list size, and getItemViewType marks
 * the position equal to that size as the footer. onCreateViewHolder picks the footer or the item
 * layout by that type, and onBindViewHolder fills only item rows. The list's contents are never
 * read, only its size, so an empty list still shows the footer on its own.
 */
package com.tt.recovery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import com.tt.recovery.R;
import com.tt.recovery.model.HomeGoodsItem;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class TestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The caller's list is held by reference, not copied; after changing it the caller must notify
     * the adapter so the count and footer position are worked out again.
     */
    private List<HomeGoodsItem> listData;
    private static final int TYPE_CONTENT = 0;//普通布局
    private static final int TYPE_FOOTER = 1;//脚布局

    public TestAdapter(Context context, List<HomeGoodsItem> listData) {
        this.context = context;
        this.listData = listData;
    }

    @Override
    public int getItemViewType(int position) {
        //在这里进行判断，如果我们的position是最后一个，
        //就返回TYPE_FOOTER类型去选择FootView的布局
        if (position == listData.size()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_CONTENT;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //判断是否是最后一条，是则加载FootView布局
        if (viewType == TYPE_FOOTER) {
            View footView = LayoutInflater.from(context).inflate(R.layout.loading_foot, parent, false);
            return new FootViewHolder(footView);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_home_goods, parent, false);
            // loadViewGroup is applied only to item rows, before the holder looks up its text
            // view; the footer layout skips this step.
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);

            MyViewHolder holder = new MyViewHolder(view);
            return holder;

        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            // Shows a row label built from the position alone, not from any field of the
            // HomeGoodsItem at that position.
            myViewHolder.textView.setText("第" + position + "行");
            return;
        }
    }

    @Override
    public int getItemCount() {
        // The +1 is the footer slot: 3 entries give 4 rows, and getItemViewType returns
        // TYPE_FOOTER for position 3.
        return listData.size() + 1;
    }


    private class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        public MyViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.item_home_goods_title_tv);
        }
    }

    private class FootViewHolder extends RecyclerView.ViewHolder {
        private ContentLoadingProgressBar progressBar;
        public FootViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.pb_progress);


        }
    }
}
