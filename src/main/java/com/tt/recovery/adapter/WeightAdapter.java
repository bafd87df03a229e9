/*
 * Shows WeightItem entries in an AdapterView as labels styled as chosen or not, according to each
 * item's isChooice flag. getView reuses a recycled view and its tagged ViewHolder when it is given
 * one, so inflation and the view lookup happen only once for each view that gets created.
 */
package com.tt.recovery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tt.recovery.R;
import com.tt.recovery.model.WeightItem;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class WeightAdapter extends BaseAdapter {

    private Context context;
    private List<WeightItem> list;

    public WeightAdapter(Context context, List<WeightItem> list) {
        this.context = context;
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
        // The position itself is used as the id, so ids do not follow an item if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView  = LayoutInflater.from(context).inflate(R.layout.item_weight, null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
            viewHolder.itemWeightTv = (TextView)convertView.findViewById(R.id.item_weight_tv);
            // The holder is stored in the tag so the else branch can get it back from a recycled
            // view.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.itemWeightTv.setText(list.get(position).title);
        // Both branches set the text color and the background, because a recycled view keeps its
        // last styling; without either branch, reused rows would keep a stale highlight.
        if (list.get(position).isChooice) {
            viewHolder.itemWeightTv.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.itemWeightTv.setBackgroundResource(R.drawable.bg_circle5_maincolor);
        } else {
            viewHolder.itemWeightTv.setTextColor(context.getResources().getColor(R.color.gray32));
            viewHolder.itemWeightTv.setBackgroundResource(R.drawable.bg_circle5_white);
        }
        return convertView;

    }

    private class ViewHolder {
        private TextView itemWeightTv;
    }
}
