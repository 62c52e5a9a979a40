/*
 * Stand-in for the camera platform's device list, which can't be had here: it only shows what it
 * was handed in the "camera" prefs.
 */
package com.lechange.demo.listview;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.util.TreeMap;

public class DevicelistActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(new TreeMap<String, Object>(getSharedPreferences("camera", MODE_PRIVATE).getAll()).toString());
		setContentView(text);
	}
}
