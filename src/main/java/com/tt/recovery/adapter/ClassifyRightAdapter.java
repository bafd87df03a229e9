/*
 * Renders the right-hand subcategory grid of a classify screen. Each ClassifyRightItem shows its
 * content text and an image loaded from img with Glide, and tapping the row passes its position to
 * a listener held in a static field. Selection and navigation are left entirely to that listener.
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

public class ClassifyRightAdapter extends AppRecyclerAdapter {

    private Context context;

    /**
     * Being static, the listener is shared by all ClassifyRightAdapter instances. A setter call on
     * any one of them replaces it for every instance.
     */
    private static OnItemClickListener onItemClickListener;

    public ClassifyRightAdapter(Context context) {
        super(context);

        addItemHolder(ClassifyRightItem.class, Holder.class);
    }

    public static class Holder extends ViewHolder<ClassifyRightItem>{

        @BoundView(R.id.item_classify_right_ll)
        private LinearLayout itemClassifyRightLl;
        @BoundView(R.id.item_classify_right_iv)
        private ImageView itemClassifyRightIv;
        @BoundView(R.id.item_classify_right_tv)
        private TextView itemClassifyRightTv;

        public Holder(AppRecyclerAdapter holderCreator, Context context, View itemView) {
            super(holderCreator, context, itemView);
        }

        @Override
        public void load(final int i, final ClassifyRightItem item) {

            // Text and image are both set on every bind, so a reused row does not keep the
            // previous item's content.
            itemClassifyRightTv.setText(item.content);
            // The same drawable serves as placeholder while loading and as the error image when
            // img fails to load.
            Glide.with(context).load(item.img)
                    .error(context.getResources().getDrawable(R.mipmap.zwt_hz))
                    .placeholder(R.mipmap.zwt_hz)
                    .transform().into(itemClassifyRightIv);

            itemClassifyRightLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read when the tap happens. A null listener ignores the tap,
                    // and one set after binding still receives it.
                    if (onItemClickListener!=null){
                        // i is the position captured at bind time, not looked up again when the
                        // click happens.
                        onItemClickListener.onItemClick(i);
                    }
                }
            });

        }

        @Override
        public int resourceId() {
            return R.layout.item_classify_right;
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
        // Assigning through this replaces the static listener for every instance.
        this.onItemClickListener = listener;
    }

}
