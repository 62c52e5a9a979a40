/*
 * Shows the activity_main layout and nothing else; it keeps no state and handles no input.
 */
package com.example.jnc_code;

import android.app.Activity;
import android.os.Bundle;

import com.example.jnc_code_door.R;

/**
 * 网络 tab 的内容
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}
}
