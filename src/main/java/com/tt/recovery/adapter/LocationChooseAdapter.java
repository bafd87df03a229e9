/*
 * Feeds a list view with map points of interest, one row each showing the point's title and
 * snippet, with the first row styled apart from the rest. The constructor keeps the caller's list
 * by reference, and getCount and getView read it on every call, so the caller changes that list
 * and then notifies the adapter. Rows are recycled through a holder stored in each view's tag.
 */
package com.tt.recovery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.tt.recovery.R;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class LocationChooseAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The constructor replaces this initial empty list with the caller's list, so passing null
	 * makes getCount fail.
	 */
	private List<PoiItem> poiItems = new ArrayList<>();

	public LocationChooseAdapter(Context context, List<PoiItem> poiItems) {
		this.context = context;
		this.poiItems = poiItems;
	}

	public int getCount() {
		return poiItems.size();
	}

	/**
	 * Returns the position itself, not the PoiItem, so callers that want the point must index
	 * their own list.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		// A new row is inflated, scaled by the screen helper, and its four views are cached in a
		// holder stored as the view's tag. A recycled row just reads that holder back.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_location_choose, null);
			ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
			holder = new ViewHolder();
			holder.location_choose_dingwei = (ImageView) convertView.findViewById(R.id.location_choose_dingwei);
			holder.location_choose_dangqian = (TextView) convertView.findViewById(R.id.location_choose_dangqian);
			holder.location_choose_name = (TextView) convertView.findViewById(R.id.location_choose_name);
			holder.location_choose_address = (TextView) convertView.findViewById(R.id.location_choose_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set the icon, label visibility, colour and text, so a recycled row that
		// last showed position 0 is fully restyled. Position 0 shows the diqu_1 icon with the
		// dangqian label visible, and every other position uses diqu with that label gone.
		if (position != 0){
			holder.location_choose_dingwei.setImageResource(R.mipmap.diqu);
			holder.location_choose_dangqian.setVisibility(View.GONE);
			holder.location_choose_name.setTextColor(context.getResources().getColor(R.color.gray_333));
			holder.location_choose_name.setText(poiItems.get(position).getTitle());
			holder.location_choose_address.setText(poiItems.get(position).getSnippet());

		}else {
			holder.location_choose_dingwei.setImageResource(R.mipmap.diqu_1);
			holder.location_choose_dangqian.setVisibility(View.VISIBLE);
			holder.location_choose_name.setTextColor(context.getResources().getColor(R.color.gray65));
			holder.location_choose_name.setText(poiItems.get(position).getTitle());
			holder.location_choose_address.setText(poiItems.get(position).getSnippet());
		}
		return convertView;
	}

	private class ViewHolder {
		private ImageView location_choose_dingwei;
		private TextView location_choose_dangqian, location_choose_name,
				location_choose_address;
	}

}
