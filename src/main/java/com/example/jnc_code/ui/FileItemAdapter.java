package com.example.jnc_code.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jnc_code_door.R;

import java.util.List;

/**
 * ibtn_file_operate carries the row's position as its tag.
 */
public class FileItemAdapter extends BaseAdapter {
	private Context context;
	private List<FileItem> files;
	private OnClickListener listener;

	public FileItemAdapter(Context context, List<FileItem> files, OnClickListener listener) {
		this.context = context;
		this.files = files;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.file_item, parent, false);
		}
		FileItem file = files.get(position);
		((ImageView) convertView.findViewById(R.id.iv_file_icon)).setImageResource(file.getIcon());
		((TextView) convertView.findViewById(R.id.tv_file_name)).setText(file.getName());
		((TextView) convertView.findViewById(R.id.tv_file_msg)).setText(file.getMsg());
		View button = convertView.findViewById(R.id.ibtn_file_operate);
		button.setTag(position);
		button.setOnClickListener(listener);
		return convertView;
	}
}
