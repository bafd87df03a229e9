/*
 * Supplies HomeItem rows, each with a title, a Glide-loaded image and a divider, to an
 * AdapterView, reusing inflated item_home views through a ViewHolder tag. Each bind sets the title
 * and starts the image load with one fallback image for both loading and error. It then picks
 * divider visibility from the item's indexPo and colours the title from the item's fontColor
 * string.
 */
package com.tt.recovery.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tt.recovery.R;
import com.tt.recovery.model.HomeItem;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class HomeAdapter extends BaseAdapter {
    private Context context;
    private List<HomeItem> list;

    public HomeAdapter(Context context, List<HomeItem> list) {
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_home, null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
            holder = new ViewHolder();
            holder.itemHomeIv = (ImageView) view.findViewById(R.id.item_home_iv);
            holder.itemHomeTv = (TextView) view.findViewById(R.id.item_home_tv);
            holder.itemHomeLine = (TextView) view.findViewById(R.id.item_home_line);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.itemHomeTv.setText(list.get(position).title);
        Glide.with(context).load(list.get(position).img)
                .error(context.getResources().getDrawable(R.mipmap.zwt_hz))
                .placeholder(R.mipmap.zwt_hz)
                .apply(new RequestOptions())
                .into(holder.itemHomeIv);

        // The divider is hidden when indexPo is a multiple of 4 (e.g. 0, 4, 8) and shown otherwise
        // (e.g. 1, 2, 3, 5). Both branches set it, so a recycled view does not keep its previous
        // visibility.
        if (list.get(position).indexPo % 4 == 0) {
            holder.itemHomeLine.setVisibility(View.GONE);
        } else {
            holder.itemHomeLine.setVisibility(View.VISIBLE);
        }

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so each
        // item needs a colour string such as "#333333".
        holder.itemHomeTv.setTextColor(Color.parseColor(list.get(position).fontColor));

        return view;
    }

    private class ViewHolder {
        private ImageView itemHomeIv;
        private TextView itemHomeTv;
        private TextView itemHomeLine;
    }
}
