/*
 * Binds FileItem rows to the file_item layout and routes every row's button click to one listener
 * supplied by the owner.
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

import java.util.List;

/**
 * ibtn_file_operate carries the row's position as its tag.
 */
public class FileItemAdapter extends ArrayAdapter<FileItem> {
	private OnClickListener listener;

	public FileItemAdapter(Context context, List<FileItem> files, OnClickListener listener) {
		super(context, R.layout.file_item, files);
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled: a new view is inflated only when none is handed back, so every field
		// below must be set again on each call.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.file_item, parent, false);
		}
		FileItem file = getItem(position);
		((ImageView) convertView.findViewById(R.id.iv_file_icon)).setImageResource(file.getIcon());
		((TextView) convertView.findViewById(R.id.tv_file_name)).setText(file.getName());
		((TextView) convertView.findViewById(R.id.tv_file_msg)).setText(file.getMsg());
		View button = convertView.findViewById(R.id.ibtn_file_operate);
		// The tag is set on every call because a recycled view still holds the previous row's
		// position. The listener reads it to tell rows apart; for example, clicking the third
		// row's button gives tag 2.
		button.setTag(position);
		button.setOnClickListener(listener);
		return convertView;
	}
}
