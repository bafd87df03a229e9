/*
 * Renders the left category column of a classify screen. Each ClassifyLeftItem shows
 * parentContent, highlighted with main-color text on a light gray background when isChooice is
 * set, otherwise gray text on white. Tapping a row passes its position to a listener held in a
 * static field. The adapter never changes isChooice itself, so the highlight moves only after the
 * listener updates the items and the list rebinds.
 */
package com.tt.recovery.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tt.recovery.R;
import com.tt.recovery.model.ClassifyLeftItem;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;

public class ClassifyLeftAdapter extends AppRecyclerAdapter {

    private Context context;

    /**
     * Being static, one listener is shared by every instance of this adapter class. A setter call
     * on any instance replaces it for all, and the field keeps the listener referenced after the
     * adapter is gone.
     */
    private static OnItemClickListener onItemClickListener;

    public ClassifyLeftAdapter(Context context) {
        super(context);

        addItemHolder(ClassifyLeftItem.class, Holder.class);
    }

    public static class Holder extends ViewHolder<ClassifyLeftItem>{

        @BoundView(R.id.item_classify_left_tv)
        private TextView itemClassifyLeftTv;

        public Holder(AppRecyclerAdapter holderCreator, Context context, View itemView) {
            super(holderCreator, context, itemView);
        }

        @Override
        public void load(final int i, final ClassifyLeftItem item) {

            itemClassifyLeftTv.setText(item.parentContent);
            // Both branches set text and background colors because holders are reused. Setting
            // only the selected case would leave stale highlights.
            if (item.isChooice){
                itemClassifyLeftTv.setTextColor(context.getResources().getColor(R.color.mainColor));
                itemClassifyLeftTv.setBackgroundColor(context.getResources().getColor(R.color.gray_f5f5f5));
            }
            else {
                itemClassifyLeftTv.setTextColor(context.getResources().getColor(R.color.gray32));
                itemClassifyLeftTv.setBackgroundColor(context.getResources().getColor(R.color.white));
            }

            itemClassifyLeftTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at click time, so one set after binding still receives
                    // taps, and a null listener makes taps do nothing.
                    if (onItemClickListener!=null){
                        // i is the position captured when the row was bound.
                        onItemClickListener.onItemClick(i);
                    }
                }
            });

        }

        @Override
        public int resourceId() {
            return R.layout.item_classify_left;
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
        // Assigning through this writes the shared static field, not a per-instance one.
        this.onItemClickListener = listener;
    }

}
