/*
 * Hosts two tabs, each running a whole activity, and switches between them from a radio group by
 * tab tag. The options menu opens three setup screens. The back key is intercepted to ask before
 * exiting; confirming sends the user to the home screen and then ends the process.
 */
package com.example.jnc_code;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.example.jnc_code_door.R;

@SuppressLint("NewApi")
public class HomeActivity extends TabActivity {

	/**
	 * Request code shared by all three screens the options menu starts.
	 */
	private static final int REQUEST_CODE = 1;

	/**
	 * Tags passed to setCurrentTabByTag; each has the same text as the indicator label given in
	 * inits.
	 */
	public static final String TAB_HOME = "网络";
	public static final String TAB_SEARCH = "蓝牙";

	public TabHost mth;

	public RadioGroup radioGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		inits();
		clickevent();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.home, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.i("Home", "test time1 ：" + item.getItemId() + " " + R.id.action_peizhibname);
		switch (item.getItemId()) {
		case R.id.action_peizhiwifi:
			Intent intent1 = new Intent();
			intent1.setClass(this, AddDeviceActivity.class);
			startActivityForResult(intent1, REQUEST_CODE);
			break;
		case R.id.action_userpwd:
			Intent intent2 = new Intent();
			intent2.setClass(this, RPwdActivity.class);
			startActivityForResult(intent2, REQUEST_CODE);
			break;
		case R.id.action_peizhibname:
			Intent intent3 = new Intent();
			intent3.setClass(this, BleRenameActivity.class);
			startActivityForResult(intent3, REQUEST_CODE);
			break;
		}
		// Returns true for every item, matched or not, so each selection is reported as handled.
		return true;
	}

	/**
	 * Order matters: the first tab added, TAB_SEARCH running DeviceCListActivity, is the one
	 * selected at start, and TAB_HOME runs MainActivity. Tabs are reached only through their tags,
	 * so renaming a tag means changing clickevent too.
	 */
	private void inits() {
		// 得到整个TabHost
		mth = getTabHost();
		// 往TabHost添加一个tab
		// spec 是TabHost.TabSpec的意思即单个标签的对象
		TabHost.TabSpec ts4 = mth.newTabSpec(TAB_SEARCH)
				// 设置名称
				.setIndicator("蓝牙");
		// Intent 把DeviceCListActivity作为这个tab的内容
		ts4.setContent(new Intent(this, DeviceCListActivity.class));
		// 最后把这个tab添加到tabHost
		mth.addTab(ts4);

		TabHost.TabSpec ts3 = mth.newTabSpec(TAB_HOME)
				.setIndicator("网络");
		ts3.setContent(new Intent(this, MainActivity.class));
		mth.addTab(ts3);

	}

	private void clickevent() {
		radioGroup = findViewById(R.id.main_radio);

		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// radio_button3 and radio_button4 map to the two tab tags; any other
						// checked id leaves the current tab as it is.
						switch (checkedId) {
						case R.id.radio_button3:
							mth.setCurrentTabByTag(TAB_SEARCH);
							break;
						case R.id.radio_button4:
							mth.setCurrentTabByTag(TAB_HOME);
							break;

						}
					}
				});
	}

	// 返回键弹出退出确认框
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back never reaches super, so the default finish never happens. Only the dialog's confirm
		// button leaves. The dialog opens on the key's down event alone.
		boolean dispatch = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			new AlertDialog.Builder(this).setCancelable(false).setTitle("温馨提示")
					.setMessage("您确定要退出吗?")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {// 确定按钮事件

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(Intent.ACTION_MAIN);
							intent.addCategory(Intent.CATEGORY_HOME);
							startActivity(intent);
							// The home intent is started first so the launcher comes to the front;
							// System.exit then ends the whole process, tab activities included,
							// without their normal lifecycle callbacks.
							System.exit(0);
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {// 取消按钮事件

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).show();
		} else if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
			// Only non-back keys reach the default dispatch; a back key-up falls through with
			// dispatch still true, so it is reported as handled.
			dispatch = super.dispatchKeyEvent(event);
		}
		return dispatch;
	}

}
