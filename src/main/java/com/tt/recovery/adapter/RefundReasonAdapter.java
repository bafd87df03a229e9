/*
 * Shows a list of refund reasons, each with a title and an icon that reflects the item's isChooice
 * flag. Rows are reused through the convertView and ViewHolder tag pattern, so child views are
 * looked up only when a row is first inflated. The adapter never changes isChooice itself. An icon
 * changes only after the list data is changed and the rows are drawn again.
 */
package com.tt.recovery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tt.recovery.R;
import com.tt.recovery.model.RefundReasonItem;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class RefundReasonAdapter extends BaseAdapter {
    private List<RefundReasonItem> list;
    private Context context;

    /**
     * Keeps the caller's list by reference. getCount, getItem and the bound text all read it at
     * call time, so it must not be null.
     */
    public RefundReasonAdapter(Context context, List<RefundReasonItem> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // A null convertView means no recycled row is available, so one is inflated, scaled,
        // searched for its two views and tagged with them. Otherwise the tag from that earlier
        // inflation supplies the same views without another lookup.
        if (convertView==null){
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_refund_reason, null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
            vh = new ViewHolder();
            vh.itemRefundReasonTv = (TextView) convertView.findViewById(R.id.item_refund_reason_tv);
            vh.itemRefundReasonIv = (ImageView) convertView.findViewById(R.id.item_refund_reason_iv);
            convertView.setTag(vh);
        }else {
            vh= (ViewHolder) convertView.getTag();
        }

        // Both the title and the icon are set on every call, because a recycled row still shows
        // the previous position's data.
        vh.itemRefundReasonTv.setText(list.get(position).title);
        // A true isChooice shows y_yx and a false one shows y_wx. Each row's icon depends only on
        // its own item, so the adapter does not force a single choice.
        if (list.get(position).isChooice){
            vh.itemRefundReasonIv.setImageResource(R.mipmap.y_yx);
        }else {
            vh.itemRefundReasonIv.setImageResource(R.mipmap.y_wx);
        }
        return convertView;
    }


    /**
     * Holds the two child views found once per inflated row and stored as that row's tag.
     */
    public class ViewHolder {

        private TextView itemRefundReasonTv;
        private ImageView itemRefundReasonIv;

    }

}
