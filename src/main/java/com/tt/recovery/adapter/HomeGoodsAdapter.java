/*
 * Renders HomeGoodsItem entries in a recycler list as cards showing the first image, title, info
 * text and price. Tapping a card opens SecondGoodDetailActivity with the item's id. The
 * constructor registers Holder for HomeGoodsItem. load builds a 5dp corner transform with dip2px,
 * loads the first URL from item.list, binds the texts and attaches the tap handler.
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

public class HomeGoodsAdapter extends AppRecyclerAdapter {
    private Context context;
    /**
     * Static, so all instances share one listener, and the latest setter call on any of them
     * replaces it.
     */
    private static OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int positon);

        void deleteClick(int positon);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public HomeGoodsAdapter(Context context) {
        super(context);
        addItemHolder(HomeGoodsItem.class, Holder.class);
    }

    public static class Holder extends AppRecyclerAdapter.ViewHolder<HomeGoodsItem> {
        @BoundView(R.id.item_home_goods_ll)
        private LinearLayout itemHomeGoodsLl;
        @BoundView(R.id.item_home_goods_iv)
        private ImageView itemHomeGoodsIv;
        @BoundView(R.id.item_home_goods_title_tv)
        private TextView itemHomeGoodsTitleTv;
        @BoundView(R.id.item_home_goods_info_tv)
        private TextView itemHomeGoodsInfoTv;
        @BoundView(R.id.item_hoeme_goods_price_tv)
        private TextView itemHoemeGoodsPriceTv;
        @BoundView(R.id.item_home_goods_buy_tv)
        private TextView itemHomeGoodsBuyTv;

        public Holder(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public void load(final int position, final HomeGoodsItem item) {

            //圆角
            CornerTransform transfromation = new CornerTransform(context, dip2px(context, 5));
            transfromation.setExceptCorner(false, false, true, true);
            // Starts as an empty string and takes the first URL only when item.list is non-empty,
            // so an item without images never indexes into an empty list.
            String string = "";
            if (item.list.size() > 0) {
                string = item.list.get(0);
            }
            Glide.with(context)
                    .load(string)
                    .skipMemoryCache(true)
                    .placeholder(R.mipmap.zwt_hz)
                    .error(R.mipmap.zwt_hz)
                    .transform(transfromation)
                    .into(itemHomeGoodsIv);

            itemHomeGoodsTitleTv.setText(item.title);
            itemHomeGoodsInfoTv.setText(item.infor);
            itemHoemeGoodsPriceTv.setText(item.price);

            // The tap starts the detail activity directly, passing item.id as the "id" extra.
            itemHomeGoodsLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, SecondGoodDetailActivity.class).
                            putExtra("id", item.id));
                }
            });
        }

        @Override
        public int resourceId() {
            return R.layout.item_home_goods;
        }

        @Override
        public boolean reuse() {
            return true;
        }

    }

    /**
     * Same rounding as the shopping-list adapter, e.g. 5dp at density 3.0 gives 15.5, which
     * truncates to 15.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
