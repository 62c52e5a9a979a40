/*
 * A single screen with no state of its own: all setup happens in onCreate. The name is read once
 * from preferences, and the two clicks are wired either to closing this screen or to starting
 * another activity.
 */
package com.example.jnc_code;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.jnc_code_door.R;
import com.lechange.demo.common.CommonTitle;

/**
 * Shows the device last picked on the list screen, read from "tao" prefs; d_info_fx shares it.
 */
public class DeviceInfoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After the layout is set, the name view is filled from the devicecName key. It stays
		// empty when that key was never written.
		setContentView(R.layout.activity_device_info);
		((TextView) findViewById(R.id.tv_d_info_name)).setText(getSharedPreferences("tao", MODE_PRIVATE)
				.getString("devicecName", ""));
		CommonTitle mCommonTitle = findViewById(R.id.title);
		mCommonTitle.initView(R.drawable.title_btn_back, 0, R.string.devices_info);
		mCommonTitle.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
			public void onCommonTitleClick(int id) {
				// The title bar reports its clicks by id, and id 0 is handled as the back button.
				if (id == 0) {
					finish();
				}
			}
		});
		findViewById(R.id.d_info_fx).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(DeviceInfoActivity.this, DeviceShareActivity.class));
			}
		});
	}
}
