/*
 * Shares one device with another user named in a text field. onCreate reads the token and the
 * selected device id from the "tao" preferences, which DeviceCListActivity writes when a row is
 * opened. ent asks for confirmation, and Thread_share sends the request off the UI thread. The raw
 * reply goes to handler_share, which closes the progress dialog, shows the result and finishes the
 * activity on success.
 */
package com.example.jnc_code;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.common.Common;
import com.example.common.HttpService;
import com.example.jnc_code_door.R;
import com.lechange.demo.common.CommonTitle;
import com.lechange.demo.common.CommonTitle.OnTitleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DeviceShareActivity extends Activity implements OnClickListener {

	Button btn_del;
	private ProgressDialog pd;

	private SharedPreferences sp, sp_c;
	private String jnc_token;
	private String deviceid;
	private String devicename;
	private String uid;
	private int onid;
	private CommonTitle mCommonTitle;
	private ProgressDialog mProgressDialog;
	private EditText usernameInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().detectLeakedClosableObjects()
				.penaltyLog().penaltyDeath().build());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_share);
		usernameInput = findViewById(R.id.d_share_usr);
		btn_del = findViewById(R.id.d_share_btn);
		// deviceid falls back to an empty string when no row was opened first, and the share
		// request is then sent with an empty id.
		sp = this.getSharedPreferences("tao", Activity.MODE_PRIVATE);
		jnc_token = sp.getString("jnc_usertoken", "");
		deviceid = sp.getString("devicecId", "");
		devicename = sp.getString("devicecName", "");
		mCommonTitle = findViewById(R.id.title);
		mCommonTitle.initView(R.drawable.title_btn_back, 0,
				R.string.devices_share);
		// Title id 0 finishes the activity; every other title id is ignored.
		mCommonTitle.setOnTitleClickListener(new OnTitleClickListener() {
			@Override
			public void onCommonTitleClick(int id) {
				switch (id) {
				case 0:
					finish();
					break;
				default:
					break;
				}
			}
		});
	}

	private List<Map<String, Object>> getListItems() {
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < 5; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("image", R.drawable.left_menu_dash_line);
			map.put("title", "家大门" + i);
			listItems.add(map);
		}
		return listItems;
	}

	// 监听取消提示框
	private OnCancelListener cancelListener = new OnCancelListener() {// 监听

				@Override
				public void onCancel(DialogInterface dialog) {
					Common.showToast(DeviceShareActivity.this, "后台继续进行",
							Toast.LENGTH_LONG);
				}
			};

	/**
	 * Bound to the UI thread's looper; the reply is expected as {code, msg}. On code 0 the server
	 * msg is shown and the activity closes; otherwise the msg is shown with a failure prefix and
	 * the screen stays open.
	 */
	private Handler handler_share = new Handler() {

		public void handleMessage(Message msg) {
			try {
				pd.dismiss();
				JSONObject jsonObj = new JSONObject(msg.obj.toString());
				if (jsonObj.getInt("code") == 0) {
					Common.showToast(getApplicationContext(),
							jsonObj.getString("msg"), Toast.LENGTH_LONG);
					finish();
				} else {
					Common.showToast(getApplicationContext(), "失败："+jsonObj.getString("msg"),
							Toast.LENGTH_LONG);
				}
			} catch (Exception e) {
				// A reply that does not parse as such JSON is shown as its raw text.
				Common.showToast(getApplicationContext(), msg.obj.toString(),
						Toast.LENGTH_LONG);
			}
		}
	};

	@Override
	public void onClick(View v) {

	}

	/**
	 * Public View-argument click handler; the confirm dialog is not cancelable, so only its two
	 * buttons close it, and the negative button starts nothing.
	 */
	public void ent(View v) {
		new AlertDialog.Builder(this).setCancelable(false).setTitle("温馨提示")
				.setMessage("您确定要分享给该用户吗?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {// 确定按钮事件

					@Override
					public void onClick(DialogInterface dialog, int which) {
						pd = ProgressDialog.show(DeviceShareActivity.this,
								"提示", "正在分享中...", true, true, cancelListener);
						// When offline no thread starts, so the dialog is closed here.
						if (Common.isNetworkAvailable(DeviceShareActivity.this)) {
							new Thread(new Thread_share()).start();
						} else {
							pd.dismiss();
							Common.showToast(DeviceShareActivity.this,
									"网络异常，请查看网络设置！", Toast.LENGTH_LONG);
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {// 取消按钮事件

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
	}

	// 分享设备给指定用户
	private class Thread_share implements Runnable {

		@Override
		public void run() {
			String url = "https://www.doorapp.example/device.htm";
			// The user name is trimmed and percent-encoded with Uri.encode, e.g. " a b " becomes
			// a%20b, while token and id are appended as stored; the EditText text is read here on
			// the worker thread.
			String queryString = "device_app_share_add&usertoken=" + jnc_token
					+ "&id=" + deviceid + "&usr="
					+ Uri.encode(usernameInput.getText().toString().trim());
			String result = HttpService.httpGet(url, queryString, "");
			Message msgMessage = new Message();
			msgMessage.obj = result;
			handler_share.sendMessage(msgMessage);
		}

	}
}
