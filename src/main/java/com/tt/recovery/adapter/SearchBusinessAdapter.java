/*
 * Shows business search results in a recycler list: each BusinessItem row loads the door photo
 * through Glide with all four corners rounded, then sets the business name and address. Row taps
 * are passed on as positions to an OnItemClickListener stored on the adapter instance. The holder
 * reaches that listener through the adapter given to its constructor. dip2px converts the 5 dp
 * corner radius to pixels for the current screen density.
 */
package com.tt.recovery.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tt.recovery.R;
import com.tt.recovery.model.BusinessItem;
import com.tt.recovery.view.CornerTransform;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;

/** 搜索商家列表 */
public class SearchBusinessAdapter extends AppRecyclerAdapter {

    private Context context;

    public SearchBusinessAdapter(Context context){
        super(context);
        addItemHolder(BusinessItem.class, SearchBusinessAdapter.Holder.class);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. At density 2.0, 5 dp gives
     * 10.5, cast to 10. At density 1.5 it gives 8.0, cast to 8.
     */
    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int)(dpValue * density + 0.5F);
    }

    public static class Holder extends ViewHolder<BusinessItem> {


        @BoundView(R.id.item_business_iv)
        private ImageView itemBusinessIv;
        @BoundView(R.id.item_business_title_tv)
        private TextView itemBusinessTitleTv;
        @BoundView(R.id.item_business_address_tv)
        private TextView itemBusinessAddressTv;
        @BoundView(R.id.item_business_ll)
        private LinearLayout itemBusinessLl;

        private SearchBusinessAdapter searchAdapter;

        public Holder(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
            // The cast ties this holder to SearchBusinessAdapter and is how load reaches the
            // adapter's listener field.
            searchAdapter = (SearchBusinessAdapter) adapter;
        }

        @Override
        public int resourceId() {
            return R.layout.item_business_discount;
        }

        @Override
        public boolean reuse() {
            return true;
        }

        @Override
        public void load(final int position, final BusinessItem item) {

            /**
             * 图片圆角
             *
             * */
            CornerTransform transformation = new  CornerTransform(context,dip2px(context, 5));
            //四个角都绘制圆角
            transformation.setExceptCorner(false, false, false, false);

            // skipMemoryCache keeps this request out of Glide's memory cache, so rebinding a row
            // reloads the photo from the disk cache or network. zwt_hz shows while loading and
            // again if the load fails.
            Glide.with(context)
                    .load(item.doorPhoto)
                    .skipMemoryCache(true)
                    .placeholder(R.mipmap.zwt_hz)//占位图
                    .error(R.mipmap.zwt_hz)//错误图
                    .transform(transformation)
                    .into(itemBusinessIv);

            itemBusinessTitleTv.setText(item.businessName);
            itemBusinessAddressTv.setText(item.address);

            // A handler is attached only if the listener is set before this row is bound. The
            // adapter's field is read at click time.
            if (searchAdapter.onItemClickListener!=null){
                itemBusinessLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchAdapter.onItemClickListener.onItemClick(position);
                    }
                });
            }

        }
    }

    /**
     * Each SearchBusinessAdapter instance keeps its own listener.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public  interface OnItemClickListener{
        public void onItemClick(int position);
    }
}
