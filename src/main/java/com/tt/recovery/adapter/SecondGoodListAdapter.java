/*
 * Lists second-hand goods in a recycler list: each HomeGoodsItem row shows its first image with
 * rounded top corners, its title, description and price. Tapping a row starts
 * SecondGoodDetailActivity directly with the item id under the extra key id, without going through
 * the adapter's OnItemClickListener. dip2px turns the 5 dp corner radius into pixels.
 */
package com.tt.recovery.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tt.recovery.R;
import com.tt.recovery.activity.SecondGoodDetailActivity;
import com.tt.recovery.model.HomeGoodsItem;
import com.tt.recovery.view.CornerTransform;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;

/** 二手货列表 */
public class SecondGoodListAdapter extends AppRecyclerAdapter {

    private Context context;

    public SecondGoodListAdapter(Context context){
        super(context);
        addItemHolder(HomeGoodsItem.class, Holder.class);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 5 dp at density 3.0 gives 15.5,
     * cast to 15 pixels.
     */
    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int)(dpValue * density + 0.5F);
    }

    public static class Holder extends ViewHolder<HomeGoodsItem> {

        @BoundView(R.id.item_second_good_iv)
        private ImageView itemSecondGoodIv;
        @BoundView(R.id.item_second_good_title_tv)
        private TextView itemSecondGoodTitleTv;
        @BoundView(R.id.item_second_good_buy_tv)
        private TextView itemSecondGoodBuyTv;
        @BoundView(R.id.item_second_good_content_tv)
        private TextView itemSecondGoodContentTv;
        @BoundView(R.id.item_second_good_price_tv)
        private TextView itemSecondGoodPriceTv;
        @BoundView(R.id.item_second_good_ll)
        private LinearLayout itemSecondGoodLl;

        public Holder(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_second_good_list;
        }

        @Override
        public boolean reuse() {
            return true;
        }

        @Override
        public void load(final int position, final HomeGoodsItem item) {

            /**
             * 图片圆角
             *
             * */
            CornerTransform transformation = new  CornerTransform(context,dip2px(context, 5));
            //只是绘制左上角和右上角圆角
            transformation.setExceptCorner(false, false, true, true);

            // Only the first image is shown. When the item's list is empty, icon keeps its initial
            // value instead of indexing the list. item.list must not be null, since size() is
            // called on it.
            String icon = "";
            if (item.list.size()>0){
                icon = item.list.get(0);
            }

            // Memory caching is skipped for this request, so a rebind reloads from the disk cache
            // or network; zwt_hz covers both loading and failure.
            Glide.with(context)
                    .load(icon)
                    .skipMemoryCache(true)
                    .placeholder(R.mipmap.zwt_hz)//占位图
                    .error(R.mipmap.zwt_hz)//错误图
                    .transform(transformation)
                    .into(itemSecondGoodIv);

            itemSecondGoodTitleTv.setText(item.title);
            itemSecondGoodContentTv.setText(item.infor);
            itemSecondGoodPriceTv.setText(item.price);


            // The handler keeps the item from this bind, so a tap opens the item this row showed
            // when last bound, even if the list changed since.
            itemSecondGoodLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //二手货详情
                    context.startActivity(new Intent(context, SecondGoodDetailActivity.class)
                            .putExtra("id",item.id));
                }
            });
        }
    }

    /**
     * Static, so it is shared by every SecondGoodListAdapter instance, and the last setter call
     * from any of them replaces it.
     */
    private static SecondGoodListAdapter.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(SecondGoodListAdapter.OnItemClickListener onItemClickListener) {
        SecondGoodListAdapter.onItemClickListener = onItemClickListener;
    }

    public  interface OnItemClickListener{
        public void onItemClick(int position);
    }
}
