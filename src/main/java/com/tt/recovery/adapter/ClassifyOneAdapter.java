/*
 * Renders the top-level category tabs of a classify screen. Each ClassifyLeftItem shows
 * parentContent, and an underline view is shown only when isChooice is set. Tapping a row passes
 * its position to a listener held in a static field. The adapter never changes isChooice itself,
 * so the underline moves only after the listener updates the items and the list rebinds.
 */
package com.tt.recovery.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tt.recovery.R;
import com.tt.recovery.model.ClassifyLeftItem;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;

public class ClassifyOneAdapter extends AppRecyclerAdapter {

    private Context context;

    /**
     * Being static, the listener is shared by every ClassifyOneAdapter instance. The latest setter
     * call on any instance replaces it for all of them.
     */
    private static OnItemClickListener onItemClickListener;

    public ClassifyOneAdapter(Context context) {
        super(context);

        addItemHolder(ClassifyLeftItem.class, Holder.class);
    }

    public static class Holder extends ViewHolder<ClassifyLeftItem>{

        @BoundView(R.id.item_classify_one_ll)
        private LinearLayout itemClassifyOneLl;
        @BoundView(R.id.item_classify_one_tv)
        private TextView itemClassifyOneTv;
        @BoundView(R.id.item_classify_one_line)
        private TextView itemClassifyOneLine;

        public Holder(AppRecyclerAdapter holderCreator, Context context, View itemView) {
            super(holderCreator, context, itemView);
        }

        @Override
        public void load(final int i, final ClassifyLeftItem item) {

            itemClassifyOneTv.setText(item.parentContent);
            // INVISIBLE rather than GONE keeps the underline's space, so row height stays the same
            // when the selection moves. Both branches run on every bind because holders are
            // reused.
            if (item.isChooice){
                itemClassifyOneLine.setVisibility(View.VISIBLE);
            }
            else {
                itemClassifyOneLine.setVisibility(View.INVISIBLE);
            }

            itemClassifyOneLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at click time, so a null listener makes the tap do
                    // nothing, and one set later still works.
                    if (onItemClickListener!=null){
                        // i is the row position captured when load ran.
                        onItemClickListener.onItemClick(i);
                    }
                }
            });

        }

        @Override
        public int resourceId() {
            return R.layout.item_classify_one;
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
        // Assigning through this writes the static field shared by all instances.
        this.onItemClickListener = listener;
    }

}
