/*
 * Feeds image thumbnails from a list of Icon records to an AdapterView and opens BigIconActivity
 * when one is tapped. getView inflates item_find_icon only for a missing view, scales it, and
 * caches the ImageView in a ViewHolder stored as the view's tag. The click handler sends the
 * tapped index as the "position" extra and hands the list over through the static
 * BaseApplication.list field instead of the Intent.
 */
package com.tt.recovery.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.activity.BigIconActivity;
import com.tt.recovery.model.Icon;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;

public class FindIconAdapter extends BaseAdapter {
    private Context context;
    /**
     * Public, and read directly by getCount, getItem and getView, so changes callers make to it
     * appear on the next getView; getItemId simply returns the index.
     */
    public ArrayList<Icon> list;


    public FindIconAdapter(Context context, ArrayList<Icon> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_find_icon, null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
            holder = new ViewHolder();
            holder.item_find_icon_iv = (ImageView) view.findViewById(R.id.item_find_icon_iv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Glide.with(context).load(list.get(position).img)
                .error(context.getResources().getDrawable(R.mipmap.zwt_hz))
                .placeholder(R.mipmap.zwt_hz)
                .transform()
                .into(holder.item_find_icon_iv);

        holder.item_find_icon_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ArrayList.clone makes a shallow copy before the activity starts. Later adds or
                // removals on this adapter's list therefore do not change the list the big-image
                // screen reads, although both lists still share the same Icon objects.
                BaseApplication.list = (ArrayList<Icon>) list.clone();
                context.startActivity(new Intent(context, BigIconActivity.class).putExtra("position", position));
            }
        });


        return view;
    }

    private class ViewHolder {
        private ImageView item_find_icon_iv;
    }

}
