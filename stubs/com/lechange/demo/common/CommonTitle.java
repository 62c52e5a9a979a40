/*
 * Stand-in for the camera platform's title bar view, which can't be had here. It builds its few
 * children in code: the left icon (click id 0), the title and the right icon (click id 1).
 */
package com.lechange.demo.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CommonTitle extends LinearLayout {

	public interface OnTitleClickListener {
		void onCommonTitleClick(int id);
	}

	private OnTitleClickListener listener;

	public CommonTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
	}

	/**
	 * Shows the icons (0 = none) and the title string.
	 */
	public void initView(int leftIcon, int rightIcon, int titleText) {
		removeAllViews();
		addIcon(leftIcon, 0);
		TextView title = new TextView(getContext());
		title.setText(titleText);
		title.setTextSize(18);
		title.setGravity(Gravity.CENTER);
		addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addIcon(rightIcon, 1);
	}

	private void addIcon(int icon, final int id) {
		if (icon == 0) {
			return;
		}
		ImageView view = new ImageView(getContext());
		view.setImageResource(icon);
		view.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onCommonTitleClick(id);
				}
			}
		});
		addView(view);
	}

	public void setOnTitleClickListener(OnTitleClickListener listener) {
		this.listener = listener;
	}
}
