/*
 * Supplies rounded image thumbnails to an AdapterView from a list of image paths or URLs. Each
 * item's delete control is hidden, so the view only displays pictures. getCount, getItem and
 * getItemId map straight onto the list index. The list is kept by reference, must not be null, and
 * each getView call reads it at that moment.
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

public class RefundIconAdapter extends BaseAdapter {
    private List<String> list;
    private Context context;

    /**
     * Stores the caller's list itself, not a copy. Later changes to it appear the next time the
     * AdapterView asks for views, such as after notifyDataSetChanged.
     */
    public RefundIconAdapter(Context applyForRefundActivity, List<String> list) {
        this.context = applyForRefundActivity;
        this.list = list;
    }


    @Override
    public int getCount() {
        return list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder and a new inflated view are made on every call. The convertView argument is
        // overwritten, and the tag set below is not read back anywhere here.
        ViewHolder vh = new ViewHolder();
        convertView = LayoutInflater.from(context).inflate(
                R.layout.item_apply_for_refund, null);
        // The inflated layout is passed to ScaleScreenHelperFactory before any child view is
        // looked up.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);

        vh.item_post_image = (ImageView) convertView.findViewById(R.id.item_up_pic_post_image);
        vh.item_post_delete = (LinearLayout) convertView.findViewById(R.id.item_up_pic_post_delete);
        convertView.setTag(vh);
        // The delete control is hidden for every item, whatever its position.
        vh.item_post_delete.setVisibility(View.GONE);

        // Uses tjtp3 as both placeholder and error image. GlideRoundTransform is applied with a
        // radius argument of 10.
        Glide.with(context)
                .load(list.get(position))
                .error(context.getResources().getDrawable(R.mipmap.tjtp3))
                .placeholder(R.mipmap.tjtp3)
                .transform(new GlideRoundTransform(context,10))
                .into(vh.item_post_image);
        return convertView;
    }


    private class ViewHolder {
        public ImageView item_post_image;
        public LinearLayout item_post_delete;
    }

}
