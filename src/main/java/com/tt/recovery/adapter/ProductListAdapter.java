/*
 * Binds ProductItem rows for a product list. Each row shows a rounded image, the name and the
 * price, then either an approval status label or a row of actions: take off sale, put on sale, or
 * delete. The approval field decides whether the label or the actions appear, and the sale status
 * decides which single toggle action is shown. Taps go to a listener kept in a static field, so
 * the last listener set on any instance serves all of them. A holder only wires its buttons if a
 * listener exists when the row is bound.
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

public class ProductListAdapter extends AppRecyclerAdapter {

    private Context context;

    /**
     * Converts density-independent pixels to whole pixels by adding 0.5 and truncating. At density
     * 2.0, 5dp gives 5 × 2.0 + 0.5 = 10.5, which becomes 10. At density 2.75 it gives 13.75 + 0.5
     * = 14.25, which becomes 14.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public ProductListAdapter(Context context) {
        super(context);
        addItemHolder(ProductItem.class, Holder.class);
    }

    private static OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void undercarriageClick(int position);
        void dercarriageClick(int position);
        void deleteClick(int position);
    }

    public static class Holder extends ViewHolder<ProductItem> {

        @BoundView(R.id.item_product_list_iv)
        private ImageView itemProductListIv;
        @BoundView(R.id.item_product_list_price_tv)
        private TextView itemProductListPriceTv;
        @BoundView(R.id.item_product_list_title_tv)
        private TextView itemProductListTitleTv;
        @BoundView(R.id.item_product_list_undercarriage_ll)
        private LinearLayout itemProductListUndercarriageLl;
        @BoundView(R.id.item_product_list_grounding_ll)
        private LinearLayout itemProductListGroundingLl;
        @BoundView(R.id.item_product_list_delete_ll)
        private LinearLayout itemProductListDeleteLl;
        @BoundView(R.id.item_product_list_type_tv)
        private TextView itemProductListTypeTv;
        @BoundView(R.id.item_product_list_bottom_ll)
        private LinearLayout itemProductListBottomLl;

        public Holder(AppRecyclerAdapter adapter, Context context, View convertView) {
            super(adapter, context, convertView);
        }

        @Override
        public void load(final int position, final ProductItem data) {
            // The corner radius is 5dp, converted to pixels for the current screen density by
            // dip2px.
            CornerTransform transformation = new CornerTransform(context, dip2px(context, 5f));
            transformation.setExceptCorner(false, false,false, false);
            // skipMemoryCache(true) makes each bind fetch the image again instead of reusing
            // Glide's in-memory copy. The same zwt_hz drawable covers both loading and failure.
            Glide.with(context)
                    .load(data.goodsImage).skipMemoryCache(true)
                    .placeholder(R.mipmap.zwt_hz)
                    .error(R.mipmap.zwt_hz)
                    .transform(transformation)
                    .into(itemProductListIv);



            itemProductListTitleTv.setText(data.goodsName);
            // The price is appended after the currency sign exactly as goodsPrice holds it, with
            // no number formatting.
            itemProductListPriceTv.setText("￥" + data.goodsPrice);


            // Approval "0" and "2" each show their own status label and hide the whole action row.
            // Any other approval value hides the label and shows the actions, whose toggle then
            // depends on goodsStatus.
            if (data.goodsApprove.equals("0")) {
                itemProductListTypeTv.setText("审核中");
                itemProductListTypeTv.setVisibility(View.VISIBLE);
                itemProductListBottomLl.setVisibility(View.GONE);
            } else if (data.goodsApprove.equals("2")) {
                itemProductListTypeTv.setText("未通过");
                itemProductListTypeTv.setVisibility(View.VISIBLE);
                itemProductListBottomLl.setVisibility(View.GONE);
            } else {
                itemProductListTypeTv.setVisibility(View.GONE);
                itemProductListBottomLl.setVisibility(View.VISIBLE);
                // Status "0" shows only the take-off-sale action and status "1" only the
                // put-on-sale action. Any other value leaves both layouts as this view last had
                // them. The delete layout's visibility is not changed here.
                switch (data.goodsStatus) {
                    //0代表上架
                    case "0":
                        itemProductListUndercarriageLl.setVisibility(View.VISIBLE);
                        itemProductListGroundingLl.setVisibility(View.GONE);
                        break;
                    //1代表下架
                    case "1":
                        itemProductListUndercarriageLl.setVisibility(View.GONE);
                        itemProductListGroundingLl.setVisibility(View.VISIBLE);
                        break;
                }
            }
            // The static listener is checked once at bind and read again inside each handler. A
            // holder bound while no listener was set gets no handlers from this bind.
            if (null != onItemClickListener) {
                itemProductListUndercarriageLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The undercarriage layout, visible for status "0", reports
                        // undercarriageClick.
                        onItemClickListener.undercarriageClick(position);
                    }
                });
                itemProductListGroundingLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The grounding layout, visible for status "1", reports dercarriageClick.
                        // The listener tells the two toggles apart only by which method it
                        // receives.
                        onItemClickListener.dercarriageClick(position);
                    }
                });
                itemProductListDeleteLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.deleteClick(position);
                    }
                });
            }
        }

        @Override
        public int resourceId() {
            // The row layout used for ProductItem entries in this adapter.
            return R.layout.item_product_list;
        }

        @Override
        public boolean reuse() {
            return true;
        }
    }
}
