/*
 * Renames a Bluetooth device by MAC address. onCreate reads the MAC of the last clicked device
 * from SharePrefs under "onclickblemac" and shows the name stored under that MAC as key. enter
 * writes the edited text back under the same key and closes the screen.
 */
package com.example.jnc_code;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.example.common.Common;
import com.example.common.util.SharePrefs;
import com.example.jnc_code_door.R;
import com.lechange.demo.common.CommonTitle;

public class BleRenameActivity extends Activity implements  View.OnClickListener {
	ImageButton btn_del;
    private SharedPreferences sp_c;
    EditText edt;
    private ProgressDialog pd;
    private SharedPreferences sp;
    private String addressbname; //将地址对应名字提取出来
	   private String address; //点击连接的蓝牙mac
	   
	  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ble_rename);
		  sp = getSharedPreferences("blenames", MODE_PRIVATE);
		  address = SharePrefs.get(getApplicationContext(), "onclickblemac", ""); //提取点击的设备连接mac地址
		  // Both lookups default to an empty string when nothing is stored, so the field then
		  // starts blank.
		  addressbname = SharePrefs.get(getApplicationContext(), address, ""); //通过mac地址提取设备名字
		  edt=findViewById(R.id.et_ble_name);
		  edt.setText(addressbname);
	}
	
	private DialogInterface.OnCancelListener cancelListener= new DialogInterface.OnCancelListener() {        
		  @Override
		  public void onCancel(DialogInterface dialog) {
		   Common.showToast(BleRenameActivity.this, "\u540e\u53f0\u7ee7\u7eed\u8fdb\u884c", Toast.LENGTH_LONG);
		   
		  }
		 };
	  private CommonTitle mCommonTitle;

	@Override
	public void onClick(View v) {
	}
	
	// 当点击设置后调用
	public void enter(View view) {
		
		// Saved exactly as typed, without trimming, so clearing the field stores an empty name.
		SharePrefs.set(getApplicationContext(),address, edt.getText().toString());
		
		// The toast uses the application context, so it does not depend on this activity, which
		// finish() closes right after.
		Common.showToast(getApplicationContext(), "\u8bbe\u7f6e\u6210\u529f", Toast.LENGTH_LONG);
		finish();
		
	}
	
}
