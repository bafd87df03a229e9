/*
 * Feeds a list-style view with recyclable categories from a caller-supplied List of ClassifyItem.
 * Each row shows the name and a price with a per-kilogram suffix. Rows are inflated once and then
 * reused through a ViewHolder kept in the view's tag.
 */
package com.tt.recovery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tt.recovery.R;
import com.tt.recovery.model.ClassifyItem;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class ClassifyAdapter extends BaseAdapter {

    private Context context;

    private List<ClassifyItem> list;

    public ClassifyAdapter(Context context,List<ClassifyItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must be non-null. Its current size is read on each call, so changes show after
        // the view refreshes.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // With a null parent, the root's layout_* attributes in the XML are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_classify, null);
            // This is called only when a row is first inflated, so reused rows are not processed
            // again.
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
            holder = new ViewHolder();
            holder.itemClassifyTitleTv = (TextView) convertView.findViewById(R.id.item_classify_title_tv);
            holder.itemClassifyPriceTv = (TextView) convertView.findViewById(R.id.item_classify_price_tv);
            // Caching the holder in the tag lets later getView calls skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 初始化数据holder
        holder.itemClassifyTitleTv.setText(list.get(position).name);
        // The price is concatenated with the suffix, so a price of 1.5 shows "1.5元/公斤".
        holder.itemClassifyPriceTv.setText(list.get(position).price + "元/公斤");

        return convertView;
    }

    private class ViewHolder {
        private TextView itemClassifyTitleTv;
        private TextView itemClassifyPriceTv;
    }

}
