/*
 * Binds ProductItem rows with an image, name, price and a quantity stepper. Plus and minus taps go
 * to a listener with the row position and a type code. The minus icon and the count appear only
 * while the quantity is above zero, and the minus icon changes once the quantity passes one. Each
 * Holder keeps the RecommendProductAdapter it belongs to and reads that adapter's own listener.
 * This happens both when binding and on every tap.
 */
package com.tt.recovery.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tt.recovery.R;
import com.tt.recovery.model.ProductItem;
import com.tt.recovery.view.CornerTransform;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;

public class RecommendProductAdapter extends AppRecyclerAdapter {

    private Context context;

    /**
     * Converts dp to whole pixels by adding 0.5 and truncating. At density 2.0, 5dp gives 10.5,
     * which becomes 10.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public RecommendProductAdapter(Context context) {
        super(context);
        addItemHolder(ProductItem.class, Holder.class);
    }

    /**
     * Each RecommendProductAdapter keeps its own listener.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemJiaJian(int position, String type);
    }

    public static class Holder extends ViewHolder<ProductItem> {

        @BoundView(R.id.item_recommend_product_iv)
        private ImageView itemRecommendProductIv;
        @BoundView(R.id.item_recommend_product_price_tv)
        private TextView itemRecommendProductPriceTv;
        @BoundView(R.id.item_recommend_product_title_tv)
        private TextView itemRecommendProductTitleTv;
        @BoundView(R.id.item_recommend_product_jian_iv)
        private ImageView itemRecommendProductJianIv;
        @BoundView(R.id.item_recommend_product_count_tv)
        private TextView itemRecommendProductCountTv;
        @BoundView(R.id.item_recommend_product_jia_iv)
        private ImageView itemRecommendProductJiaIv;
        @BoundView(R.id.item_recommend_product_jian_ll)
        private LinearLayout itemRecommendProductJianLl;
        @BoundView(R.id.item_recommend_product_jia_ll)
        private LinearLayout itemRecommendProductJiaLl;
        @BoundView(R.id.item_recommend_product_ll)
        private LinearLayout itemRecommendProductLl;

        /**
         * The adapter passed to the constructor is cast to RecommendProductAdapter. This holder
         * must only be registered by that adapter; any other type throws ClassCastException.
         */
        private RecommendProductAdapter productAdapter;

        public Holder(AppRecyclerAdapter adapter, Context context, View convertView) {
            super(adapter, context, convertView);
            productAdapter = (RecommendProductAdapter) adapter;
        }

        @Override
        public void load(final int position, final ProductItem data) {
            CornerTransform transformation = new CornerTransform(context, dip2px(context, 5f));
            transformation.setExceptCorner(false, false,false, false);
            Glide.with(context)
                    .load(data.goodsImage).skipMemoryCache(true)
                    .placeholder(R.mipmap.zwt_hz)
                    .error(R.mipmap.zwt_hz)
                    .transform(transformation)
                    .into(itemRecommendProductIv);

            itemRecommendProductTitleTv.setText(data.goodsName);
            itemRecommendProductPriceTv.setText("￥" + data.goodsPrice);
            // Concatenating with an empty string turns num into a String before it reaches
            // setText.
            itemRecommendProductCountTv.setText(data.num + "");
            // A num of 0 or less hides both the minus icon and the count. At exactly 1 the minus
            // icon uses p_jian, and from 2 upward it uses p_jian1. For example, num 3 shows "3"
            // with p_jian1.
            if (data.num > 0) {
                itemRecommendProductJianIv.setVisibility(View.VISIBLE);
                itemRecommendProductCountTv.setVisibility(View.VISIBLE);
                if (data.num == 1) {
                    itemRecommendProductJianIv.setImageResource(R.mipmap.p_jian);
                } else {
                    itemRecommendProductJianIv.setImageResource(R.mipmap.p_jian1);
                }
            } else {
                itemRecommendProductJianIv.setVisibility(View.GONE);
                itemRecommendProductCountTv.setVisibility(View.GONE);
            }

            // The null check happens only at bind. The handlers read
            // productAdapter.onItemClickListener again on each tap, so they call whichever
            // listener is set at that moment.
            if (null != productAdapter.onItemClickListener) {
                itemRecommendProductJiaLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type "0" marks a plus tap and "1" a minus tap. The holder never changes
                        // num itself, so a new count only appears after the row is bound again.
                        productAdapter.onItemClickListener.onItemJiaJian(position, "0");
                    }
                });
                itemRecommendProductJianLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        productAdapter.onItemClickListener.onItemJiaJian(position, "1");
                    }
                });
            }
        }

        @Override
        public int resourceId() {
            // The row layout used for ProductItem entries in this adapter.
            return R.layout.item_recommend_product;
        }

        @Override
        public boolean reuse() {
            return true;
        }
    }
}
