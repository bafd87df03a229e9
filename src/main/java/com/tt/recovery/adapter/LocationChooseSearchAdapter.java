/*
 * Feeds a list view with plain strings, one text row per entry, and reuses rows through a holder
 * kept in each view's tag. The constructor's list is held by reference and read on each call.
 */
package com.tt.recovery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tt.recovery.R;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class LocationChooseSearchAdapter extends BaseAdapter {
	private Context context;
	private List<String> poiItems = new ArrayList<>();

	public LocationChooseSearchAdapter(Context context, List<String> poiItems) {
		this.context = context;
		this.poiItems = poiItems;
	}

	public int getCount() {
		return poiItems.size();
	}

	/**
	 * Like getItemId, this returns the position rather than the string at that position.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		// Only new rows are inflated and scaled. A recycled row reuses its cached TextView, and
		// the text is set again below for every position.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.route_inputs, null);
			ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
			holder = new ViewHolder();
			holder.online_user_list_item_textview = (TextView) convertView.findViewById(R.id.online_user_list_item_textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.online_user_list_item_textview.setText(poiItems.get(position));
		return convertView;
	}

	private class ViewHolder {
		private TextView online_user_list_item_textview;
	}
}
