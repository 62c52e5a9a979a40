/*
 * Configures a Wi-Fi device: it lists nearby access points whose SSID contains BssidUtl.TAGNAME or
 * "ESP_", joins one device's hotspot, posts the phone's current network name and the typed
 * password to the device as JSON, then rejoins that network. onCreate fixes the order: views, the
 * empty device list, the scan list, then the current SSID, captured before any hotspot switch and
 * reused later for both the post and the reconnect. Joining and posting run on a worker thread;
 * the handler then rescans, reconnects and closes the progress dialog on the main thread.
 */
package com.example.jnc_code;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.common.BssidUtl;
import com.example.common.Common;
import com.example.common.WifiOpen;
import com.example.common.entity.Device;
import com.example.jnc_code.ui.FileItem;
import com.example.jnc_code.ui.FileItemAdapter;
import com.example.jnc_code_door.R;
import com.example.service.Service;
import com.lechange.demo.common.CommonTitle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddDeviceActivity extends Activity implements View.OnClickListener {
	private static String LOG_TAG = "WifiBroadcastActivity";
	TextView tv_ssid;
	EditText et_pwd;
	CheckBox cb_add_1, cb_add_2;
	private WifiManager wifiManager;
	private WifiManager.MulticastLock lock;
	/**
	 * SSID of the network connected at startup with quotes stripped; sent to the device as its
	 * target network and rejoined at the end.
	 */
	String wifissid = "";
	List<ScanResult> list;
	private ListView lv_buy;// 定义一个ListView实例
	int netid = 0;
	private SharedPreferences sp;
    private ProgressDialog pd;
    /**
     * Devices from the last scan, in the same order as the rows built in init_list, so an index
     * into the list picks the hotspot WIFIcon joins.
     */
    private List<Device> list_ = null;
	public static String URLDEVICES = "http://192.168.4.1/config?command=wifi";//设备url
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build());
		// The VM policy uses penaltyDeath, so a leaked SQLite object or unclosed closeable crashes
		// the app instead of only being logged.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().detectLeakedClosableObjects().penaltyLog().penaltyDeath().build());
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_adddevice);
		init_head();
		wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
		findView();
		init();
		init_wifi();
		getwifiinfo();

	}

	private void openWifi() {
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
	}

	private void init_wifi() {
		wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
		openWifi();
		// getScanResults returns the system's most recent scan results; no new scan is requested
		// here.
		list = wifiManager.getScanResults();// 获取扫描到的接入点
		init_list();
	}
	private void getwifiinfo(){
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		netid=wifiInfo.getNetworkId();
		System.out.println("aA--"+wifiInfo.getNetworkId());
		// getSSID wraps named SSIDs in double quotes; stripping them lets the value match
		// scan-result SSIDs and be sent plain.
		wifissid=wifiInfo.getSSID().replace("\"", "");
		tv_ssid.setText("SSID:"+wifissid);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	
	private CommonTitle mCommonTitle;
	private void init_head(){
    	mCommonTitle = findViewById(R.id.title);
        mCommonTitle.initView(R.drawable.title_btn_back, 0, R.string.devices_peizi);
        mCommonTitle.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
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
	
	private void findView() {

		lv_buy = findViewById(R.id.lv_buy);
		tv_ssid = findViewById(R.id.tv_ssid);
		et_pwd = findViewById(R.id.et_pwd);
		cb_add_1 = findViewById(R.id.cb_add_1);
		cb_add_2 = findViewById(R.id.cb_add_2);
		cb_add_2.setChecked(true);
	}

	private void init() {
		sp = getSharedPreferences("device", MODE_PRIVATE);
		list_=new ArrayList<>();
	}
	private void init_list() {
		// Cleared first so each rescan from the handler replaces the devices instead of appending
		// duplicates.
		list_.clear();
		List<FileItem> files = new ArrayList<FileItem>();// 声明一个FileItem类型的链接。
		for (ScanResult o : list) {
			if (o.SSID.contains(BssidUtl.TAGNAME)||o.SSID.contains("ESP_")) {
				Device oo=new Device();
				oo.setSsid(o.SSID);
				oo.setBssid(o.BSSID);
				list_.add(oo);
				// Bands use the absolute dBm level: for example -55 gives 55, which lands in the
				// 40–59 band and the second label, while -85 gives 85 and the last label.
				if (Math.abs(o.level) < 40) {
					files.add(new FileItem(R.drawable.ic_launcher, o.SSID, "\u4fe1\u53f7\u5f3a\u5ea6:\u5f88\u597d"));
				} else if ((Math.abs(o.level) >= 40 && Math.abs(o.level) < 60)) {
					files.add(new FileItem(R.drawable.ic_launcher, o.SSID, "\u4fe1\u53f7\u5f3a\u5ea6:\u597d"));
				} else if (Math.abs(o.level) >= 60 && Math.abs(o.level) < 80) {
					files.add(new FileItem(R.drawable.ic_launcher, o.SSID,"\u4fe1\u53f7\u5f3a\u5ea6:\u4e00\u822c"));
				} else {
					files.add(new FileItem(R.drawable.ic_launcher, o.SSID,"\u4fe1\u53f7\u5f3a\u5ea6:\u5dee"));
				}
			}
		}
		FileItemAdapter adapter = new FileItemAdapter(this, files, this);
		lv_buy.setAdapter(adapter);// 设置一个自定义的适配器
	}

	@Override
	public void onClick(View v) {
		// The clicked view must be an ImageButton whose tag holds the list_ index of the device to
		// configure.
		final ImageButton btn = (ImageButton) v;

		// Only an empty field is rejected, so a password of spaces passes here and becomes empty
		// after the trim used later.
		if("".equals(et_pwd.getText().toString())){
        	Common.showToast(this, "\u8bf7\u8f93\u5165\u5bc6\u7801", Toast.LENGTH_LONG);
        }else{
        	pd = ProgressDialog.show(AddDeviceActivity.this, "\u63d0\u793a", "\u914d\u7f6e\u8fde\u63a5\u4e2d\uff0c\u8bf7\u7a0d\u540e\u2026\u2026");
        	new Thread(new Runnable() {
    			public void run() {
    			// A missing tag turns into the text "null", which parseInt rejects with
    			// NumberFormatException on the worker thread.
    			WIFIcon(Integer.parseInt(String.valueOf(btn.getTag())));
    				// Sent whether or not the hotspot was joined and the post made, since WIFIcon
    				// returns silently when its deadline passes.
    				handler.sendEmptyMessage(0);
    			}
    		}).start();
        }
		
	}

	public void btnback(View view) {
		super.onBackPressed();
	}
	public void btnadd(View view) {
		if("".equals(et_pwd.getText().toString())){
			Common.showToast(this, "\u8bf7\u8f93\u5165\u5bc6\u7801", Toast.LENGTH_LONG);
        }else if(list_.isEmpty()){
			// Prevents list_.get(0) failing in WIFIcon when the scan found no matching device.
			Common.showToast(this, "未找到设备", Toast.LENGTH_LONG);
        }else{
        	pd = ProgressDialog.show(AddDeviceActivity.this, "\u63d0\u793a", "\u914d\u7f6e\u8fde\u63a5\u4e2d\uff0c\u8bf7\u7a0d\u540e\u2026\u2026");
			new Thread(new Runnable() {
				public void run() {
					// Always configures the first device found.
					WIFIcon(0);
					handler.sendEmptyMessage(0);
				}
			}).start();
        }
	}
	 /**
	  * Created on the main thread while the activity is constructed, so handleMessage runs where
	  * views and the dialog may be touched.
	  */
	 private Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				// Rebuilds the device list from the current scan results before rejoining the
				// startup network with the typed password.
				init_wifi();
	        WifiOpen wifiAdmin=new WifiOpen(AddDeviceActivity.this);
	        wifiAdmin.connect(wifissid, et_pwd.getText().toString().trim(),3);
			pd.dismiss();
			};
		};

		public void WIFIcon(int i) {
		        // One 30-second budget covers both waiting loops: the outer loop polls every 100
		        // ms for the connected SSID to switch, the inner one for a Wi-Fi network to report
		        // connected.
		        long deadline = SystemClock.uptimeMillis() + 30000;// 30秒内连不上设备热点就放弃
		        WifiOpen wifiAdmin=new WifiOpen(this);
		        // Joins the selected device hotspot with an empty password.
		        wifiAdmin.connect(list_.get(i).getSsid(), "",1);
		        wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);//获取WifiManager
		        
		        Log.d("sss","wifiConfigs is"+isWiFiActive(this));
		        while (SystemClock.uptimeMillis() < deadline) {
		        	try {
		    			Thread.sleep(100); 
		    			if (wifiManager.getConnectionInfo().getSSID().replace("\"", "").equals(list_.get(i).getSsid()) ) {
		    				// A matching SSID can come before a usable link, so this waits for a
		    				// connected "WIFI" network before posting; if the deadline passes here
		    				// the method returns without posting.
		    				while (!isWiFiActive(this)  ) {
		    					if (SystemClock.uptimeMillis() >= deadline) {
		    						return;
		    					}
		    					Thread.sleep(100); 
		    				}
		    				senMessage();
		    				// Exactly one post is made per successful join; if the SSID never
		    				// matches within 30 seconds, no post is made at all.
		    				break;
		    				
						}
		    			Log.d("sss", "wifiConfigs is"+wifiManager.getConnectionInfo().getSSID().replace("\"", "") +" " +list_.get(i).getSsid());
		    		} catch (InterruptedException e) {
		    		}
				} 
		        
			}
		
		//发送post请求，把路由器wifi信息配置给设备

			public void senMessage() {
				Log.d("sss", "wifiConfig is \u8fdb\u5165\u53d1\u9001post!");
				JSONObject s=null;
				try {
					JSONObject station=new JSONObject();
					station.put("ssid", wifissid);
					station.put("password", et_pwd.getText().toString().trim());
					station.put("token", "1234567890123456789012345678901234567890");
					// Body shape is {"Request":{"Station":{"Connect_Station":{ssid, password,
					// token}}}}; if a put throws, s stays null and null is handed to doPost.
					s=new JSONObject().put("Request", new JSONObject().put("Station", new JSONObject().put("Connect_Station", station)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
			
			// The device address is reachable only while joined to its hotspot; this call runs on
			// WIFIcon's worker thread, so the network request stays off the main thread.
			String result = Service.doPost(URLDEVICES, s);
			Log.d("sss", result);
			}
		

		//判断是否连接上WiFi
		public static boolean isWiFiActive(Context inContext) {
			Context context = inContext.getApplicationContext();
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo[] info = connectivity.getAllNetworkInfo();
				if (info != null) {
					for (int i = 0; i < info.length; i++) {
						// Matches the type name "WIFI" exactly and returns true at the first
						// connected one; no ConnectivityManager or no networks yields false.
						if (info[i].getTypeName().equals("WIFI") && info[i].isConnected()) {
							return true;
						}
					}
				}
			}
			return false;
		}

}
