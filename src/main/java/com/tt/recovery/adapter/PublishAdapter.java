/*
 * Binds PublishItem rows: the first image, title, description, price and a state label. Each row
 * also has edit, take-off-sale, put-on-sale and delete actions. The state field is checked first,
 * and only when it is non-zero does goodsState choose the label and the visible actions. Each
 * Holder keeps the PublishAdapter that created it and reads that adapter's own listener at bind
 * time. Separate adapters can therefore send taps to separate listeners.
 */
package com.tt.recovery.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tt.recovery.R;
import com.tt.recovery.model.PublishItem;
import com.tt.recovery.view.CornerTransform;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;

public class PublishAdapter extends AppRecyclerAdapter {

    private Context context;

    /**
     * Converts dp to whole pixels by adding 0.5 and truncating. At density 3.0, 5dp gives 15.5,
     * which becomes 15. At density 1.5 it gives 8.0, which stays 8.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public PublishAdapter(Context context) {
        super(context);
        addItemHolder(PublishItem.class, Holder.class);
    }
    /**
     * Each PublishAdapter instance keeps its own listener.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void updateClick(int position);
        void undercarriageClick(int position);
        void dercarriageClick(int position);
        void deleteClick(int position);
    }

    public static class Holder extends ViewHolder<PublishItem> {

        @BoundView(R.id.item_publish_iv)
        private ImageView itemPublishIv;
        @BoundView(R.id.item_publish_type_tv)
        private TextView itemPublishTypeTv;
        @BoundView(R.id.item_publish_title_tv)
        private TextView itemPublishTitleTv;
        @BoundView(R.id.item_publish_info_tv)
        private TextView itemPublishInfoTv;
        @BoundView(R.id.item_publish_price_tv)
        private TextView itemPublishPriceTv;
        @BoundView(R.id.item_publish_edit_ll)
        private LinearLayout itemPublishEditLl;
        @BoundView(R.id.item_publish_undercarriage_ll)
        private LinearLayout itemPublishUndercarriageLl;
        @BoundView(R.id.item_publish_grounding_ll)
        private LinearLayout itemPublishGroundingLl;
        @BoundView(R.id.item_publish_delete_ll)
        private LinearLayout itemPublishDeleteLl;

        /**
         * The adapter passed to the constructor is cast to PublishAdapter. This holder therefore
         * only works when registered by a PublishAdapter; any other adapter type throws
         * ClassCastException in the constructor.
         */
        private final PublishAdapter publishAdapter;

        public Holder(AppRecyclerAdapter adapter, Context context, View convertView) {
            super(adapter, context, convertView);
            this.publishAdapter = (PublishAdapter) adapter;
        }

        @Override
        public void load(final int position, final PublishItem data) {
            CornerTransform transformation = new CornerTransform(context, dip2px(context, 5f));
            transformation.setExceptCorner(false, false,false, false);
            // Only the first entry of data.list is ever shown. data.list must not be null, because
            // size() is called on it. An empty list leaves url as the initial empty string.
            String url="";

            if (data.list.size()>0){
                 url=data.list.get(0);
            }

            Glide.with(context)
                    .load(url).skipMemoryCache(true)
                    .placeholder(R.mipmap.zwt_hz)
                    .error(R.mipmap.zwt_hz)
                    .transform(transformation)
                    .into(itemPublishIv);

            itemPublishTitleTv.setText(data.title);
            itemPublishInfoTv.setText(data.infor);
            itemPublishPriceTv.setText(data.price);
            // State 0 shows the first label with the edit and take-off-sale actions and hides
            // put-on-sale. goodsState is not consulted in this branch.
            if (data.state==0){
                itemPublishTypeTv.setText("审核中");
                itemPublishEditLl.setVisibility(View.VISIBLE);
                itemPublishUndercarriageLl.setVisibility(View.VISIBLE);
                itemPublishGroundingLl.setVisibility(View.GONE);
            }else {
                // goodsState "0" and "1" both keep edit visible and show exactly one of
                // take-off-sale or put-on-sale. "2" hides all three, leaving only delete. Any
                // other value leaves the label text and these visibilities as this view last had
                // them. Delete's visibility is never set in load.
                switch (data.goodsState){
                    case "0":
                        itemPublishTypeTv.setText("未售出");
                        itemPublishEditLl.setVisibility(View.VISIBLE);
                        itemPublishUndercarriageLl.setVisibility(View.VISIBLE);
                        itemPublishGroundingLl.setVisibility(View.GONE);
                        break;
                    case "1":
                        itemPublishTypeTv.setText("已下架");
                        itemPublishEditLl.setVisibility(View.VISIBLE);
                        itemPublishUndercarriageLl.setVisibility(View.GONE);
                        itemPublishGroundingLl.setVisibility(View.VISIBLE);
                        break;
                    case "2":
                        itemPublishTypeTv.setText("已售出");
                        itemPublishEditLl.setVisibility(View.GONE);
                        itemPublishUndercarriageLl.setVisibility(View.GONE);
                        itemPublishGroundingLl.setVisibility(View.GONE);
                        break;
                }
            }

            // The listener is copied into a final local so the anonymous handlers can capture it.
            // They call the listener that was current when the row was bound. A later
            // setOnItemClickListener reaches this row only after it is bound again.
            final OnItemClickListener onItemClickListener = publishAdapter.onItemClickListener;
            if (null!=onItemClickListener){
                itemPublishEditLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Edit reports updateClick with the bound position. The other handlers
                        // below report their action the same way.
                        onItemClickListener.updateClick(position);
                    }
                });
                itemPublishUndercarriageLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.undercarriageClick(position);
                    }
                });
                itemPublishGroundingLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.dercarriageClick(position);
                    }
                });
                itemPublishDeleteLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.deleteClick(position);
                    }
                });
            }
        }

        @Override
        public int resourceId() {
            return R.layout.item_publish;
        }

        @Override
        public boolean reuse() {
            return true;
        }
    }
}
