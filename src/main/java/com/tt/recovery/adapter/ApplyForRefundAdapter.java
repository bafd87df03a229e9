/*
 * Feeds an AdapterView a row of picked image paths followed by an "add" cell, showing at most
 * three cells. getCount decides how many cells exist. getView puts a rounded Glide image with a
 * delete button in each image cell and the placeholder image in the add cell. Subclasses handle
 * the taps: onDelete gets the image index and onSelect fires from the add cell. The list is held
 * by reference, so the caller changes it and then refreshes the adapter.
 */
package com.tt.recovery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.tt.recovery.R;
import com.tt.recovery.view.GlideRoundTransform;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public abstract class ApplyForRefundAdapter extends BaseAdapter {
    private Context context;
    /**
     * The same List object the caller passed in; later changes to it show up on the next getCount
     * and getView.
     */
    private List<String> list;

    public ApplyForRefundAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // An empty list gives 1 cell, the add cell alone. One or two images give size+1; for
        // example, 2 images give 3 cells with the add cell at position 2. Three or more give 3
        // cells, so only the first three images show and the add cell disappears.
        if (list.size() != 0) {
            if (list.size() < 3) {
                return list.size() + 1;
            } else {
                return 3;
            }
        } else {
            return 1;
        }

    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        viewHolder = new ViewHolder();
        // A new row is inflated on every call and convertView is overwritten, so no listener or
        // visibility state from an earlier position can carry over.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_apply_for_refund, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
        viewHolder.item_post_image = (ImageView) convertView.findViewById(R.id.item_up_pic_post_image);
        viewHolder.item_post_delete = (LinearLayout) convertView.findViewById(R.id.item_up_pic_post_delete);
        convertView.setTag(viewHolder);

        // This is true only when position < size. The one cell at index size, which exists only
        // while there are fewer than three images, goes to the add branch.
        if (list.size() != 0 && list.size() - 1 >= position) {
            // One drawable serves as both the placeholder and the error image; the corners are
            // rounded with a radius argument of 10.
            Glide.with(context).load(list.get(position))
                    .error(context.getResources().getDrawable(R.mipmap.tjtp3))
                    .placeholder(R.mipmap.tjtp3)
                    .transform(new GlideRoundTransform(context, 10))
                    .into(viewHolder.item_post_image);
            viewHolder.item_post_delete.setVisibility(View.VISIBLE);

            viewHolder.item_post_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDelete(position);
                }
            });
        } else {
            // The add cell hides the delete button, and its tap is wired to the image itself
            // rather than to the delete area.
            viewHolder.item_post_image.setImageResource(R.mipmap.tjtp3);
            viewHolder.item_post_delete.setVisibility(View.GONE);
            viewHolder.item_post_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSelect();
                }
            });
        }
        return convertView;
    }

    private class ViewHolder {
        public ImageView item_post_image;
        public LinearLayout item_post_delete;
    }

    public abstract void onClick(int position);

    public abstract void onSelect();

    /**
     * Receives the index into the list of the image whose delete button was tapped.
     */
    public abstract void onDelete(int position);
}
