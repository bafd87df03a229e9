/*
 * Drives a small grid of up to three image slots for posting a second-hand item. The paths in the
 * list fill the first cells and, while there are fewer than three, one extra cell lets the user
 * add a picture. Subclasses supply onSelect for the add cell and onDelete for an image's delete
 * button. The adapter keeps the caller's list itself, so changes to that list show on the next
 * refresh.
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

/**
 * 二手货发布上传图片
 */
public abstract class SecondGoodIconAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;

    public SecondGoodIconAdapter(Context context, List<String> list){
        this.context  = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Counts cells: 0 paths give 1 add cell, 1 gives 2 cells, 2 give 3, and 3 or more give 3
        // image cells with no add cell, so paths past the third are never shown.
        if (list.size()==0){
            return 1;
        }else if (list.size()<3){
            return list.size() + 1;
        }else {
            return 3;
        }
    }

    @Override
    public Object getItem(int position) {
        // Valid only for positions below list.size(); the add cell's position has no list entry.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = new ViewHolder();
        //获取Item的view
        View view = LayoutInflater.from(context).inflate(R.layout.item_second_good_icon,null);
        //item高度适配
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);

        viewHolder.item_post_image = (ImageView) view.findViewById(R.id.item_up_pic_post_image);
        viewHolder.item_post_delete = (LinearLayout) view.findViewById(R.id.item_up_pic_post_delete);
        view.setTag(viewHolder);

        // A position past the last path is the add cell. With 2 paths, position 2 passes size-1 <
        // position (1 < 2), while positions 0 and 1 show images.
        if (list.size()==0||list.size()-1<position){
            //设置图片
            viewHolder.item_post_image.setImageResource(R.mipmap.tjtp2);
            viewHolder.item_post_delete.setVisibility(View.GONE);
            viewHolder.item_post_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSelect(); //选择图片
                }
            });
        }else {
            Glide.with(context).load(list.get(position))
                    .error(context.getResources().getDrawable(R.mipmap.tjtp2))
                    .placeholder(R.mipmap.tjtp2)
                    .transform(new GlideRoundTransform(context, 10))
                    .into(viewHolder.item_post_image);
            viewHolder.item_post_delete.setVisibility(View.VISIBLE);
            viewHolder.item_post_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one captured when this view was built; onDelete receives it
                    // as the index into the list.
                    onDelete(position);
                }
            });
        }

        return view;
    }

    private class ViewHolder{
        public ImageView item_post_image;
        public LinearLayout item_post_delete;
    }

    public abstract void onSelect();
    public abstract void onDelete(int position);
    public abstract void onClick(int position);

}
