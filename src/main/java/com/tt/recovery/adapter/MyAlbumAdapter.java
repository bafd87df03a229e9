/*
 * Grid-style adapter for up to three picked images plus an add slot, which leaves delete and
 * select handling to a subclass through abstract callbacks. Image paths come from the
 * constructor's list, kept by reference. Every getView inflates a fresh row, so no image or
 * listener state carries over between positions.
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
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public abstract class MyAlbumAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;

	public MyAlbumAdapter(Context context, List<String> strings) {
		this.context = context;
		this.list = strings;
	}

	/**
	 * One extra slot follows the images until three are shown. For example, 0 paths give 1 slot, 2
	 * paths give 3, and 3 or more paths give 3 with no add slot.
	 */
	public int getCount() {
		if (list.size() == 0){
			return 1;
		}
		if (list.size() < 3) {
			return list.size() + 1;
		} else {
			return 3;
		}
	}

	/**
	 * Only positions below list.size() hold an item, since the add slot has no entry in the list.
	 */
	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public abstract void onDelete(int position);

	public abstract void onSelect();

	public abstract void onClick(int position);


	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder = new ViewHolder();
		convertView = LayoutInflater.from(context).inflate(R.layout.item_my_album, null);
		ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
		holder.item_post_image = (ImageView) convertView.findViewById(R.id.item_up_pic_post_image);
		holder.item_post_delete = (LinearLayout) convertView.findViewById(R.id.item_up_pic_post_delete);
		convertView.setTag(holder);
		// This test is true exactly when position is below list.size(). Such a position loads its
		// path with Glide, falling back to tjtp, and shows the delete control, which calls
		// onDelete with this position. A position past the list is the add slot: it shows tjtp,
		// hides delete, and a tap on the image calls onSelect. For example, with 2 paths,
		// positions 0 and 1 show images and position 2 is the add slot.
		if (list.size() != 0 && list.size() - 1 >= position) {
			Glide.with(context)
					.load(list.get(position))
					.error(context.getResources().getDrawable(R.mipmap.tjtp))
					.placeholder(R.mipmap.tjtp)//图片加载出来前的显示的图片
					.transform()
					.into(holder.item_post_image);
			holder.item_post_delete.setVisibility(View.VISIBLE);
			holder.item_post_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onDelete(position);
				}
			});

		} else {
			holder.item_post_image.setImageResource(R.mipmap.tjtp);
			holder.item_post_delete.setVisibility(View.GONE);
			holder.item_post_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onSelect();
				}
			});
		}
		return convertView;
	}

	private class ViewHolder {
		public ImageView item_post_image;
		public LinearLayout item_post_delete;
	}
}
