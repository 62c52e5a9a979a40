/*
 * Lists the user's devices from a server reply and sends per-device state changes back to it. Each
 * request runs on a worker thread (Thread_init or Thread_upd) that posts the raw reply to a
 * Handler on the UI thread; that Handler closes the progress dialog and parses the JSON. The
 * static listItems built on load is what each row button indexes into through its view tag. The
 * static dtype and deviceid are set on the UI thread just before Thread_upd reads them. Any return
 * from a child activity refetches the list.
 */
package com.example.jnc_code;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.example.common.Common;
import com.example.common.HttpService;
import com.example.jnc_code.ui.ListViewAdapter;
import com.example.jnc_code_door.R;
import com.lechange.demo.listview.DevicelistActivity;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceCListActivity extends Activity implements OnClickListener {

	private ListViewAdapter listViewAdapter;
	/**
	 * Rows built by handler_init, one map per device; onClick looks a row up by the integer in the
	 * clicked view's tag, so a tag must be a valid index into the current list.
	 */
	public static List<Map<String, Object>> listItems;
	private ListView listView;

	/**
	 * Both tokens are overwritten from the "tao" preferences in onCreate, with an empty string
	 * when the key is absent; only usertoken is sent in the request queries.
	 */
	public static String token = "1";
	public static String usertoken = "1";
	/**
	 * dtype and deviceid carry the action code and target row from onClick to Thread_upd; they are
	 * plain statics written on the UI thread and read on the worker, so both must be set before
	 * that thread starts.
	 */
	public static String dtype = "2";
	public static String deviceid = "1";

	private SharedPreferences sp;
	private ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// On this thread disk and network access is only logged, while the VM policy ends the
		// process, not just logs, when a leaked SQLite or closable object is detected.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().detectLeakedClosableObjects()
				.penaltyLog().penaltyDeath().build());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_c_list);
		// Initialises the shared image loader with a weak-reference memory cache, so cached
		// bitmaps can be reclaimed under memory pressure.
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
				this).memoryCache(new WeakMemoryCache()).build();
		ImageLoader.getInstance().init(configuration);
		sp = this.getSharedPreferences("tao", Activity.MODE_PRIVATE);
		token = sp.getString("jnc_token", "");
		usertoken = sp.getString("jnc_usertoken", "");
		listView = findViewById(R.id.device_lv);
		// The dialog is cancelable: cancelling only hides it and shows a toast, the load keeps
		// running, and handler_init still calls dismiss on pd when the reply arrives.
		pd = ProgressDialog.show(DeviceCListActivity.this, "提示", "数据加载中...",
				true, true, cancelListener);
		init();
	}

	private void init() {
		// When offline no thread starts, so the dialog the caller opened is closed here.
		if (Common.isNetworkAvailable(this)) {
			new Thread(new Thread_init()).start();
		} else {
			pd.dismiss();
			Common.showToast(this, "网络异常，请查看网络设置！", Toast.LENGTH_LONG);
		}
	}

	// 监听取消提示框
	private OnCancelListener cancelListener = new OnCancelListener() {// 监听

				@Override
				public void onCancel(DialogInterface dialog) {
					Common.showToast(DeviceCListActivity.this, "后台继续进行",
							Toast.LENGTH_LONG);
				}
			};

	/**
	 * Created on the UI thread without a Looper argument, so it is bound to the main looper and
	 * may touch listView and pd.
	 */
	private Handler handler_init = new Handler() {

		public void handleMessage(Message msg) {
			try {
				pd.dismiss();
				// msg.obj is null when Thread_init's request threw, so toString fails here and the
				// outer catch shows the failure toast.
				JSONObject jsonObj = new JSONObject(msg.obj.toString());
				// The reply is expected as {code, result, msg}: code 0 carries the device array,
				// any other code shows the server's msg text.
				if (jsonObj.getInt("code") == 0) {
					JSONArray jsonarray = jsonObj.getJSONArray("result");
					List<Map<String, Object>> listItemss = new ArrayList<Map<String, Object>>();
					for (int i = 0; i < jsonarray.length(); i++) {
						// JSONObject.get throws on a missing key, so a row without name, id, dcid,
						// devicecId, tt or sid sends the whole load into the catch; only imageurl
						// has its own fallback to an empty string.
						JSONObject o = jsonarray.getJSONObject(i);
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("title", o.get("name"));
						// The server's id is stored as deviceid; it is the value Thread_upd later
						// sends back as id.
						map.put("deviceid", o.get("id"));
						
						map.put("dcid", o.get("dcid"));
						map.put("devicecId", o.get("devicecId"));
						map.put("tt", o.get("tt"));
						map.put("sid", o.get("sid"));
						try {
							map.put("imageurl", o.get("imageurl"));
						} catch (Exception e) {
							map.put("imageurl", "");
						}
						listItemss.add(map);
					}
					// The list is built in a local and only published to the static field once
					// every row parsed, so a failed parse leaves the previous list and adapter in
					// place.
					listItems = listItemss;
					listViewAdapter = new ListViewAdapter(
							DeviceCListActivity.this, listItems,
							DeviceCListActivity.this);
					listView.setAdapter(listViewAdapter);

				} else {
					Common.showToast(getApplicationContext(),
							jsonObj.getString("msg"), Toast.LENGTH_LONG);
				}
			} catch (Exception e) {
				Log.d("debug", e.toString());
				Common.showToast(getApplicationContext(), "调用接口失败",
						Toast.LENGTH_LONG);
			}
		}
	};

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

	/**
	 * Turns the x value from the update reply into toast text: "0", "1" and "2" are the dtype
	 * codes set by ib4, ib2 and ib3; any other value, null included, falls back to the default
	 * text.
	 */
	public String StrX(String x) {
		String s = "成功";
		if ("0".equals(x)) {
			s = "关闭";
		} else if ("1".equals(x)) {
			s = "开启";
		} else if ("2".equals(x)) {
			s = "暂停";
		}
		return s;
	}

	/**
	 * Opens the add-device screen with request code 1, so onActivityResult reloads the list when
	 * it returns.
	 */
	public void enter(View view) {
		Intent intents = new Intent(DeviceCListActivity.this,
				DeviceCAddActivity.class);
		startActivityForResult(intents, 1);
	}

	@Override
	public void onClick(View v) {
		// d_a_ib1 is handled as an ImageView and every other id as an ImageButton; each view's tag
		// holds its row index as text, e.g. tag "2" selects listItems.get(2).
		ImageButton btn = null;
		ImageView btn1 = null;
		if (v.getId() == R.id.d_a_ib1) {
			btn1 = (ImageView) v;
		} else {
			btn = (ImageButton) v;
		}
		Intent intents;
		switch (v.getId()) {
		case R.id.d_a_ib1:
			// Copies the chosen row into the "tao" preferences for the detail screen; its deviceid
			// goes under the key devicecId and its title under devicecName, the keys
			// DeviceShareActivity reads.
			SharedPreferences.Editor sharedata1 = getSharedPreferences("tao", MODE_PRIVATE)
					.edit();
			sharedata1.putString("tt", listItems.get(
					Integer.parseInt(btn1.getTag().toString())).get("tt")
					.toString());
			sharedata1.putString("devicecId", listItems.get(
					Integer.parseInt(btn1.getTag().toString())).get("deviceid")
					.toString());
			sharedata1.putString("sid", listItems.get(
					Integer.parseInt(btn1.getTag().toString())).get("sid")
					.toString());
			sharedata1.putString("devicecName", listItems.get(
					Integer.parseInt(btn1.getTag().toString())).get("title")
					.toString());
			sharedata1.putString("imageurl", listItems.get(
					Integer.parseInt(btn1.getTag().toString())).get("imageurl")
					.toString());
			// commit writes synchronously, so the values are stored before DeviceInfoActivity
			// starts.
			sharedata1.commit();
			intents = new Intent(DeviceCListActivity.this,
					DeviceInfoActivity.class);
			startActivityForResult(intents, 1);
			break;
		case R.id.d_a_ib2:
			pd = ProgressDialog.show(DeviceCListActivity.this, "提示",
					"正在开启中...", true, true, cancelListener);
			// ib2, ib3 and ib4 differ only in the dialog text and the dtype code ("1", "2", "0");
			// dtype and deviceid are assigned before the thread starts because Thread_upd reads
			// them from the statics.
			dtype = "1";
			deviceid = listItems.get(Integer.parseInt(btn.getTag().toString()))
					.get("deviceid").toString();
			if (Common.isNetworkAvailable(this)) {
				new Thread(new Thread_upd()).start();
			} else {
				pd.dismiss();
				Common.showToast(this, "网络异常，请查看网络设置！", Toast.LENGTH_LONG);
			}
			break;
		case R.id.d_a_ib3:
			pd = ProgressDialog.show(DeviceCListActivity.this, "提示",
					"正在暂停中...", true, true, cancelListener);
			dtype = "2";
			deviceid = listItems.get(Integer.parseInt(btn.getTag().toString()))
					.get("deviceid").toString();
			if (Common.isNetworkAvailable(this)) {
				new Thread(new Thread_upd()).start();
			} else {
				pd.dismiss();
				Common.showToast(this, "网络异常，请查看网络设置！", Toast.LENGTH_LONG);
			}
			break;
		case R.id.d_a_ib4:
			pd = ProgressDialog.show(DeviceCListActivity.this, "提示",
					"正在关闭中...", true, true, cancelListener);
			dtype = "0";
			deviceid = listItems.get(Integer.parseInt(btn.getTag().toString()))
					.get("deviceid").toString();
			if (Common.isNetworkAvailable(this)) {
				new Thread(new Thread_upd()).start();
			} else {
				pd.dismiss();
				Common.showToast(this, "网络异常，请查看网络设置！", Toast.LENGTH_LONG);
			}
			break;
		case R.id.d_a_ib5:
			// Uses a separate "camera" preferences file; deviceid and usertoken are written
			// whatever happens in the try block.
			SharedPreferences.Editor sharedata = getSharedPreferences("camera",
					MODE_PRIVATE).edit();
			sharedata.putString("deviceid",
					listItems.get(Integer.parseInt(btn.getTag().toString()))
							.get("deviceid").toString());
			// tt is parsed as an int; if it is not an integer string (a JSON null becomes "null"),
			// parseInt throws and the empty catch drops only tt, while dcid and devicecId, put
			// before it, stay in the editor.
			try {
				sharedata.putString("dcid", listItems.get(
						Integer.parseInt(btn.getTag().toString())).get("dcid")
						.toString());
				sharedata.putString("devicecId", listItems.get(
						Integer.parseInt(btn.getTag().toString()))
						.get("devicecId").toString());
				sharedata.putInt("tt",
						Integer.parseInt(listItems
								.get(Integer.parseInt(btn.getTag().toString()))
								.get("tt").toString()));
			} catch (Exception e) {
			}

			sharedata.putString("usertoken", usertoken);
			sharedata.commit();
			Intent intent = new Intent(DeviceCListActivity.this,
					DevicelistActivity.class);
			startActivityForResult(intent, 1);
			break;
		}
	}

	/**
	 * The reply is expected as {code, result: {x}, msg}; on code 0 the echoed x is shown through
	 * StrX, and a null or malformed reply ends in the catch, which only toasts a failure.
	 */
	private Handler handler_upd = new Handler() {

		public void handleMessage(Message msg) {
			try {
				pd.dismiss();
				JSONObject jsonObj = new JSONObject(msg.obj.toString());
				if (jsonObj.getInt("code") == 0) {
					JSONObject row = jsonObj.getJSONObject("result");
					Common.showToast(getApplicationContext(),
							StrX(row.getString("x")), Toast.LENGTH_LONG);
				} else {
					Common.showToast(getApplicationContext(),
							jsonObj.getString("msg"), Toast.LENGTH_LONG);
				}
			} catch (Exception e) {
				Common.showToast(getApplicationContext(), "调用接口失败", Toast.LENGTH_LONG);
			}
		}
	};

	/**
	 * A thrown request leaves result null, but the message is still posted, so handler_init always
	 * runs and closes the dialog.
	 */
	private class Thread_init implements Runnable {

		@Override
		public void run() {
			String url = "https://www.doorapp.example/device.htm";
			String result = null;
			// The query starts with the action name, followed by usertoken appended as read from
			// preferences.
			String queryString = "device_app_jslist" + "&usertoken="
					+ usertoken;
			try {
				result = HttpService.httpGet(url, queryString, "");
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message msgMessage = new Message();
			msgMessage.obj = result;
			handler_init.sendMessage(msgMessage);
		}

	}

	/**
	 * Sends one state change: x carries dtype and id carries the row's deviceid, e.g. pressing ib3
	 * on a row whose deviceid is 7 sends x=2&id=7.
	 */
	private class Thread_upd implements Runnable {

		@Override
		public void run() {
			String url = "https://www.doorapp.example/device.htm";
			String queryString = "device_app_upd" + "&usertoken=" + usertoken
					+ "&x=" + dtype + "&id=" + deviceid;
			String result = HttpService.httpGet(url, queryString, "");
			Message msgMessage = new Message();
			msgMessage.obj = result;
			handler_upd.sendMessage(msgMessage);
		}

	}

	/**
	 * Runs for every child started with request code 1, whatever resultCode is, so the list is
	 * refetched after the detail, add or camera screens close.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		pd = ProgressDialog.show(DeviceCListActivity.this, "提示", "数据加载中...",
				true, true, cancelListener);
		init();
	}

}
