/*
 * Adds a device by code: the user types or scans a QR code, enter checks connectivity, a worker
 * thread sends the code with the stored user token to the device service, and a main-thread
 * handler closes the progress dialog and shows the server's message. The screen closes only when
 * the reply's code is 0. The token is read once in onCreate from the "tao" preferences under
 * "jnc_usertoken". Scanning opens MipcaActivityCapture and copies its "result" extra into the
 * field.
 */
package com.example.jnc_code;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.example.common.Common;
import com.example.common.HttpService;
import com.example.jnc_code_door.R;
import com.example.qr_codescan.MipcaActivityCapture;
import com.lechange.demo.common.CommonTitle;

import org.json.JSONObject;

public class DeviceCAddActivity extends Activity  implements View.OnClickListener {
	ImageButton btn_del;
    private SharedPreferences sp;
    private ProgressDialog mProgressDialog;
    private String uid;
    private String jnc_token;
    private SharedPreferences sp_c;
    EditText edt;
    private ProgressDialog pd;
    private String deviceid;//设备的id
    private String devicename;//设备重命名
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().detectLeakedClosableObjects().penaltyLog().penaltyDeath().build());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_c_add);
		sp = getSharedPreferences("tao", MODE_PRIVATE);
        jnc_token = sp.getString("jnc_usertoken", "");
        edt=findViewById(R.id.et_sn);
        init_head();
	}
	
	 private CommonTitle mCommonTitle;
	  private void init_head(){
	    	mCommonTitle = findViewById(R.id.title);
	        mCommonTitle.initView(R.drawable.title_btn_back, 0, R.string.devices_add);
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

	// 提交二维码，添加设备
	private void init() {
		// Checked only before starting; when offline no request is sent and only a toast appears.
		if (Common.isNetworkAvailable(this)) {
            // The dialog can be cancelled; cancelling only shows a toast through cancelListener,
            // while the thread keeps running and its reply still reaches the handler.
            pd = ProgressDialog.show(this, "\u63d0\u793a", "\u6570\u636e\u52a0\u8f7d\u4e2d...", true, true,cancelListener);
            new Thread(new Thread_init()).start();
		} else {
			Common.showToast(DeviceCAddActivity.this, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u67e5\u770b\u7f51\u7edc\u8bbe\u7f6e\uff01", Toast.LENGTH_LONG);
		}
	}
	/**
	 * Created on the main thread during construction, so handleMessage runs on the UI thread where
	 * the dialog and toasts may be used.
	 */
	private Handler handler_init = new Handler() {
		public void handleMessage(Message msg) {
			try {
				// Dismissed before parsing, so the dialog closes even when the reply cannot be
				// read.
				pd.dismiss();
				JSONObject jsonObj = new JSONObject(msg.obj.toString());

				// Code 0 shows the server message and closes the screen; any other code shows the
				// message and keeps the screen open for another try.
				if (jsonObj.getInt("code") == 0) {
					Common.showToast(getApplicationContext(),
					jsonObj.getString("msg"), Toast.LENGTH_LONG);
					finish();
				} else {
					Common.showToast(getApplicationContext(),
					jsonObj.getString("msg"), Toast.LENGTH_LONG);
				}
			} catch (Exception e) {
				// Reached for any reply that is not JSON or lacks "code" or "msg".
				Common.showToast(getApplicationContext(), "\u8c03\u7528\u63a5\u53e3\u5931\u8d25", Toast.LENGTH_LONG);
			}
		}
	};
	private class Thread_init implements Runnable {
		public void run() {

		    String url = "https://www.device-service.example/device.htm";// 调用接口
			// Only the QR text is percent-encoded with Uri.encode, so "A B&C" is sent as
			// "A%20B%26C"; the token is appended as stored.
			String queryString_use = "device_app_save&usertoken=" + jnc_token+"&qrcode="+Uri.encode(edt.getText().toString());

			String result = HttpService.httpGet(url, queryString_use, "");// 从服务器获取信息
			Message msgMessage = new Message();
			msgMessage.obj = result;
			// The raw reply travels in Message.obj to handler_init, which parses it on the main
			// thread.
			handler_init.sendMessage(msgMessage);
		}
	}
	  private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
          @Override
          public void onCancel(DialogInterface dialog) {
        	  Common.showToast(DeviceCAddActivity.this, "\u540e\u53f0\u7ee7\u7eed\u8fdb\u884c", Toast.LENGTH_LONG);
           
          }
         };
	  
	@Override
	public void onClick(View v) {
	}
	
	// 当点击设置后调用
	public void enter(View view) {
		init();
	}
	public void search(View view) {
		Intent intent=new Intent(this,MipcaActivityCapture.class);
		startActivityForResult(intent,0);
	}
	   @Override
	   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	       super.onActivityResult(requestCode, resultCode, data);
	       // Only a RESULT_OK return fills the field; a cancelled scan leaves the typed text
	       // unchanged, and the request code is not checked.
	       if (resultCode==RESULT_OK) {
	           Bundle bundle=data.getExtras();
	           String result=bundle.getString("result");
	           edt.setText(result);
	       }
	}
	
}
