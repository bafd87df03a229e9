/*
 * Binds ProductItem rows (image, name, price, count) for an AdapterView and leaves the count
 * change to subclasses through updateNum. getView recycles rows through a ViewHolder tag and loads
 * the goods image with a 5dp corner transform. The plus image reports type "0" without touching
 * the local count. The minus image lowers num locally, hides the minus image and count at zero,
 * then reports type "1".
 */
package com.tt.recovery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.model.ProductItem;
import com.tt.recovery.view.CornerTransform;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public abstract class GouWuCheAdapter extends BaseAdapter {
    private Context context;
    private List<ProductItem> list;

    public GouWuCheAdapter(Context context, List<ProductItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_gouwuche, null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
            holder = new ViewHolder();
            holder.itemGwcIv = (ImageView) view.findViewById(R.id.item_gwc_iv);
            holder.itemGwcTitleTv = (TextView) view.findViewById(R.id.item_gwc_title_tv);
            holder.itemGwcPriceTv = (TextView) view.findViewById(R.id.item_gwc_price_tv);
            holder.itemGwcJianIv = (ImageView) view.findViewById(R.id.item_gwc_jian_iv);
            holder.itemGwcCountTv = (TextView) view.findViewById(R.id.item_gwc_count_tv);
            holder.itemGwcJiaIv = (ImageView) view.findViewById(R.id.item_gwc_jia_iv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        // A new transform is built on every bind. dip2px turns 5dp into pixels, e.g. 5 at density
        // 3.0 gives 15.
        CornerTransform transfromation = new CornerTransform(context, dip2px(context, 5));
        transfromation.setExceptCorner(false, false, false, false);
        // The image is loaded through the application context held in BaseApplication.context, and
        // the load is skipped entirely while that field is null.
        if (BaseApplication.context != null) {
            Glide.with(BaseApplication.context)
                    .load(list.get(position).goodsImage)
                    .skipMemoryCache(true)
                    .placeholder(R.mipmap.zwt_hz)
                    .error(R.mipmap.zwt_hz)
                    .transform(transfromation)
                    .into(holder.itemGwcIv);
        }


        holder.itemGwcTitleTv.setText(list.get(position).goodsName);

        // Every bind makes the minus image and count visible again, because a recycled row may
        // have had them hidden by an earlier decrement to zero.
        holder.itemGwcJianIv.setVisibility(View.VISIBLE);
        holder.itemGwcCountTv.setVisibility(View.VISIBLE);
        holder.itemGwcCountTv.setText(list.get(position).num + "");



        holder.itemGwcPriceTv.setText(context.getResources().getString(R.string.yang) + list.get(position).goodsPrice);

        holder.itemGwcJiaIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int num = list.get(position).num;
                holder.itemGwcJianIv.setVisibility(View.VISIBLE);
                holder.itemGwcCountTv.setVisibility(View.VISIBLE);

                // This only reports the change, with type "0". The displayed count is not changed
                // here, so it changes only when the data is bound again.
                updateNum(list.get(position).id, "0");
            }

        });
        holder.itemGwcJianIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count is decremented before the check and clamped at zero, e.g. num 3
                // becomes 2 and the controls stay shown, while num 1 becomes 0 and hides them.
                // updateNum is called in both cases.
                int num = list.get(position).num;
                num--;
                if (num > 0) {
                    list.get(position).num = num;
                    holder.itemGwcJianIv.setVisibility(View.VISIBLE);
                    holder.itemGwcCountTv.setVisibility(View.VISIBLE);
                    holder.itemGwcCountTv.setText(list.get(position).num + "");
                } else {
                    list.get(position).num = 0;
                    holder.itemGwcJianIv.setVisibility(View.GONE);
                    holder.itemGwcCountTv.setVisibility(View.GONE);
                    holder.itemGwcCountTv.setText(list.get(position).num + "");
                }

                updateNum(list.get(position).id, "1");


            }

        });


        return view;
    }

    private class ViewHolder {
        private ImageView itemGwcIv;
        private TextView itemGwcTitleTv;
        private TextView itemGwcPriceTv;
        private ImageView itemGwcJianIv;
        private TextView itemGwcCountTv;
        private ImageView itemGwcJiaIv;
    }


    /**
     * Adds 0.5 before truncating to round to the nearest pixel, e.g. 5dp at density 2.75 is 13.75,
     * plus 0.5 gives 14.25, which becomes 14.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Called after each tap with the item's id, and "0" for the plus image or "1" for the minus
     * image; the subclass decides what to do with them.
     */
    public abstract void updateNum(String id, String type);

}
