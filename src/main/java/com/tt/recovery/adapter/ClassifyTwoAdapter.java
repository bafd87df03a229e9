/*
 * Renders second-level category tiles. Each ClassifyRightItem shows its content text and an image
 * loaded from img with Glide, and tapping the tile passes its position to a listener held in a
 * static field. It binds the same item type as ClassifyRightAdapter, with its own layout and a
 * separate static listener.
 */
package com.tt.recovery.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tt.recovery.R;
import com.tt.recovery.model.ClassifyRightItem;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;

public class ClassifyTwoAdapter extends AppRecyclerAdapter {

    private Context context;

    /**
     * Being static, this listener is shared by all ClassifyTwoAdapter instances, and the latest
     * setter call on any of them wins.
     */
    private static OnItemClickListener onItemClickListener;

    public ClassifyTwoAdapter(Context context) {
        super(context);

        addItemHolder(ClassifyRightItem.class, Holder.class);
    }

    public static class Holder extends ViewHolder<ClassifyRightItem>{

        @BoundView(R.id.item_classify_two_ll)
        private LinearLayout itemClassifyTwoLl;
        @BoundView(R.id.item_classify_two_iv)
        private ImageView itemClassifyTwoIv;
        @BoundView(R.id.item_classify_two_tv)
        private TextView itemClassifyTwoTv;

        public Holder(AppRecyclerAdapter holderCreator, Context context, View itemView) {
            super(holderCreator, context, itemView);
        }

        @Override
        public void load(final int i, final ClassifyRightItem item) {

            // Text and image are refreshed on each bind, so reused tiles show the current item.
            itemClassifyTwoTv.setText(item.content);
            // While the image loads, and if img fails, the same drawable fills the image view.
            Glide.with(context).load(item.img)
                    .error(context.getResources().getDrawable(R.mipmap.zwt_hz))
                    .placeholder(R.mipmap.zwt_hz)
                    .transform().into(itemClassifyTwoIv);

            itemClassifyTwoLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at click time, so a null listener means the tap is
                    // ignored, and one set after binding still works.
                    if (onItemClickListener!=null){
                        // i is the adapter position captured when load ran.
                        onItemClickListener.onItemClick(i);
                    }
                }
            });

        }

        @Override
        public int resourceId() {
            return R.layout.item_classify_two;
        }

        @Override
        public boolean reuse() {
            return true;
        }

    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        // Assigning through this updates the single static field shared by all instances.
        this.onItemClickListener = listener;
    }

}
