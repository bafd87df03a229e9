/*
 * Feeds a list-style view with cancellation reasons held in a caller-supplied List of ReasonItem.
 * getView inflates a row once, caches its views in a tagged ViewHolder, and on every call sets the
 * title and a checked or unchecked icon from isChooice. The list is kept by reference, so
 * selection changes made on its items show after the view refreshes.
 */
package com.tt.recovery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tt.recovery.R;
import com.tt.recovery.model.ReasonItem;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class CancellationReasonAdapter extends BaseAdapter {

    private Context context;

    private List<ReasonItem> list;

    public CancellationReasonAdapter(Context context,List<ReasonItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must be non-null. The count follows its current size
        // on each call.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so they change when items shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflating with a null parent means the root's layout_* attributes from XML are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cancellation_reason, null);
            // This runs only for freshly inflated rows, so each row view is processed once and not
            // again on reuse.
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
            holder = new ViewHolder();
            holder.itemReasonLl = (LinearLayout) convertView.findViewById(R.id.item_reason_ll);
            holder.itemReasonIv = (ImageView) convertView.findViewById(R.id.item_reason_iv);
            holder.itemReasonTitleTv = (TextView) convertView.findViewById(R.id.item_reason_title_tv);
            // The holder is stored as the tag so reused rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 初始化数据holder
        holder.itemReasonTitleTv.setText(list.get(position).title);
        // Both branches set the icon, so a reused row never keeps the previous row's selection
        // image.
        if (list.get(position).isChooice){
            holder.itemReasonIv.setImageResource(R.mipmap.yx);
        } else {
            holder.itemReasonIv.setImageResource(R.mipmap.wx);
        }

        return convertView;
    }

    private class ViewHolder {
        private LinearLayout itemReasonLl;
        private ImageView itemReasonIv;
        private TextView itemReasonTitleTv;
    }

}
