/*
 * Binds device maps to activity_device_c_list_item rows. Each row gets its title text, an image
 * loaded from a URL, and five views that all report clicks to one listener passed in by the owner.
 */
package com.example.jnc_code.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jnc_code_door.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * 设备列表的行。d_a_ib1 to d_a_ib5 each carry the row's position as their tag.
 */
public class ListViewAdapter extends ArrayAdapter<Map<String, Object>> {
	private static final int[] BUTTONS = { R.id.d_a_ib1, R.id.d_a_ib2, R.id.d_a_ib3, R.id.d_a_ib4, R.id.d_a_ib5 };

	private OnClickListener listener;

	public ListViewAdapter(Context context, List<Map<String, Object>> listItems, OnClickListener listener) {
		super(context, R.layout.activity_device_c_list_item, listItems);
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.activity_device_c_list_item, parent, false);
		}
		Map<String, Object> item = getItem(position);
		((TextView) convertView.findViewById(R.id.d_a_tv)).setText(String.valueOf(item.get("title")));
		// String.valueOf turns a missing imageurl into "null", which is not empty. So only an
		// explicit empty string shows the launcher icon; anything else is handed to ImageLoader.
		String imageurl = String.valueOf(item.get("imageurl"));
		// d_a_ib1 both shows the image and is one of the five tagged, clickable views.
		ImageView image = (ImageView) convertView.findViewById(R.id.d_a_ib1);
		if (imageurl.isEmpty()) {
			image.setImageResource(R.drawable.ic_launcher);
		} else {
			ImageLoader.getInstance().displayImage(imageurl, image);
		}
		// The tag and listener are set again on every bind because recycled views keep the
		// previous row's position.
		for (int id : BUTTONS) {
			View button = convertView.findViewById(id);
			button.setTag(position);
			button.setOnClickListener(listener);
		}
		return convertView;
	}
}
