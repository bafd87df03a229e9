/*
 * Binds each ProductItem of a takeout order into a confirmation row that shows its image with 5 dp
 * rounded corners, its name, price and quantity. Only ProductItem is registered with Holder, which
 * has no click handling; load just copies fields into the views.
 */
package com.tt.recovery.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tt.recovery.R;
import com.tt.recovery.model.ProductItem;
import com.tt.recovery.view.CornerTransform;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;

public class TakeoutConfirmProductAdapter extends AppRecyclerAdapter {

    private Context context;


    public TakeoutConfirmProductAdapter(Context context) {
        super(context);
        addItemHolder(ProductItem.class, Holder.class);
    }

    /**
     * Rounds to the nearest pixel: 5 dp at density 1.5 gives 7.5 + 0.5 = 8.0, cast to 8.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static class Holder extends AppRecyclerAdapter.ViewHolder<ProductItem> {
        @BoundView(R.id.item_confirm_product_iv)
        private ImageView itemRecommendProductIv;
        @BoundView(R.id.item_confirm_product_title_tv)
        private TextView itemRecommendProductTitleTv;

        @BoundView(R.id.item_confirm_product_price_tv)
        private TextView itemRecommendProductPriceTv;

        @BoundView(R.id.item_confirm_product_count_tv)
        private TextView itemRecommendProductCountTv;

        @Override
        public void load(int position, ProductItem item) {
            CornerTransform transformation = new CornerTransform(context, dip2px(context, 5));
            transformation.setExceptCorner(false, false, false, false);//设置那个角不需要圆角
            // Skipping the memory cache makes each bind reload through Glide's disk cache or the
            // network; the same placeholder image is also used on error.
            Glide.with(context).load(item.goodsImage).skipMemoryCache(true).placeholder(R.mipmap.zwt_hz).error(R.mipmap.zwt_hz).transform(transformation).into(itemRecommendProductIv);
            itemRecommendProductTitleTv.setText(item.goodsName);
            // Price and quantity are concatenated as given, so the text has no fixed number of
            // decimals.
            itemRecommendProductPriceTv.setText("￥"+item.goodsPrice);
            itemRecommendProductCountTv.setText("x"+item.num);

        }

        @Override
        public int resourceId() {
            return R.layout.item_takeout_confirm_product;
        }

        @Override
        public boolean reuse() {
            return true;
        }

        public Holder(AppRecyclerAdapter adapter, Context context, View view) {
            super(adapter, context, view);
        }
    }


}
