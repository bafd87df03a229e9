/*
 * Shows product tiles in a RecyclerView. The constructor registers Holder for ProductItem, and
 * Holder.load loads each item's goodsImage into the image view with Glide and writes goodsName
 * into the title. No click handling is set up here.
 */
package com.tt.recovery.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tt.recovery.R;
import com.tt.recovery.model.ProductItem;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;

public class BusinessProductAdapter extends AppRecyclerAdapter{

    private Context context;

    public BusinessProductAdapter(Context context) {
        super(context);

        // Items of class ProductItem are bound with Holder's layout and load method.
        addItemHolder(ProductItem.class, Holder.class);
    }

    public static class Holder extends ViewHolder<ProductItem>{

        @BoundView(R.id.item_product_ll)
        private LinearLayout itemProductLl;
        @BoundView(R.id.item_product_iv)
        private ImageView itemProductIv;
        @BoundView(R.id.item_product_title_tv)
        private TextView itemProductTitleTv;

        public Holder(AppRecyclerAdapter holderCreator, Context context, View itemView) {
            super(holderCreator, context, itemView);
        }

        @Override
        public void load(int i, final ProductItem item) {
            // The same banner drawable serves as placeholder while loading and as the error image
            // if goodsImage fails. The empty RequestOptions adds no further options.
            Glide.with(context).load(item.goodsImage)
                    .error(context.getResources().getDrawable(R.mipmap.banner_zw))
                    .placeholder(R.mipmap.banner_zw)
                    .apply(new RequestOptions()).into(itemProductIv);
            // The title is reset on every bind, so reused rows show the current item's name.
            itemProductTitleTv.setText(item.goodsName);
        }

        @Override
        public int resourceId() {
            return R.layout.item_product;
        }

        @Override
        public boolean reuse() {
            return true;
        }

    }

}
