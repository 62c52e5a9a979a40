/*
 * Changes the user's password in three stages. enter checks the three fields on the main thread, a
 * worker thread sends the GET with the stored token, and handler_rpwd reads the JSON reply back on
 * the main thread. pd is shown before the thread starts and is dismissed only by the handler, so
 * each request must end in exactly one message.
 */
package com.example.jnc_code;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.common.Common;
import com.example.common.HttpService;
import com.example.jnc_code_door.R;
import com.lechange.demo.common.CommonTitle;

import org.json.JSONObject;

/**
 * 修改密码：旧密码、新密码和再次输入的新密码
 */
public class RPwdActivity extends Activity {

	private EditText oldPwd, newPwd, againPwd;
	private String jnc_token;
	private ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rpwd);
		// The token is read once, here. If the key is missing, an empty token is sent as it is.
		jnc_token = getSharedPreferences("tao", MODE_PRIVATE).getString("jnc_usertoken", "");
		oldPwd = findViewById(R.id.et_r_name);
		newPwd = findViewById(R.id.et_r_pwd);
		againPwd = findViewById(R.id.et_r_pwd1);
		CommonTitle mCommonTitle = findViewById(R.id.title);
		mCommonTitle.initView(R.drawable.title_btn_back, 0, R.string.user_rpwd);
		mCommonTitle.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
			public void onCommonTitleClick(int id) {
				if (id == 0) {
					finish();
				}
			}
		});
	}

	// 当点击确定后调用：输入有空或两次新密码不同时只提示，不发送
	public void enter(View view) {
		final String old = oldPwd.getText().toString();
		final String pwd = newPwd.getText().toString();
		String again = againPwd.getText().toString();
		// error holds a string resource id, with 0 meaning none. The first failing check wins:
		// when both the old and new fields are empty, only the old-password message is shown.
		int error = 0;
		if ("".equals(old)) {
			error = R.string.please_input_pwd_old;
		} else if ("".equals(pwd)) {
			error = R.string.please_input_pwd_new;
		} else if ("".equals(again)) {
			error = R.string.please_input_pwd_again;
		} else if (!pwd.equals(again)) {
			error = R.string.not_equals;
		}
		if (error != 0) {
			Common.showToast(this, getString(error), Toast.LENGTH_LONG);
		} else if (Common.isNetworkAvailable(this)) {
			// The dialog cannot be cancelled, so the screen stays blocked until the handler
			// dismisses it.
			pd = ProgressDialog.show(this, "提示", "正在修改中...", true, false);
			new Thread(new Runnable() {
				public void run() {
					String url = "https://www.doorapp.example/device.htm";
					// Both passwords go through Uri.encode because httpGet adds the query
					// verbatim; the token is appended unencoded.
					String queryString = "user_app_rpwd&usertoken=" + jnc_token + "&pwd=" + Uri.encode(old) + "&npwd=" + Uri.encode(pwd);
					Message msgMessage = new Message();
					// httpGet never returns null, so the handler always gets text: either a reply
					// body or an exception's text.
					msgMessage.obj = HttpService.httpGet(url, queryString, "");
					handler_rpwd.sendMessage(msgMessage);
				}
			}).start();
		} else {
			Common.showToast(this, "网络异常，请查看网络设置！", Toast.LENGTH_LONG);
		}
	}

	/**
	 * This handler is created on the main thread while the activity is built, so handleMessage
	 * runs there and may touch pd and show toasts.
	 */
	private Handler handler_rpwd = new Handler() {
		public void handleMessage(Message msg) {
			pd.dismiss();
			try {
				// Text that is not JSON, such as an exception string from httpGet, throws here and
				// ends in the catch.
				JSONObject jsonObj = new JSONObject(msg.obj.toString());
				// A code of 0 means success and closes the screen. Any other code shows the
				// server's msg field, and a missing code or msg also falls through to the catch.
				if (jsonObj.getInt("code") == 0) {
					Common.showToast(getApplicationContext(), getString(R.string.setting_pwd_success), Toast.LENGTH_LONG);
					finish();
				} else {
					Common.showToast(getApplicationContext(), jsonObj.getString("msg"), Toast.LENGTH_LONG);
				}
			} catch (Exception e) {
				Common.showToast(getApplicationContext(), "调用接口失败", Toast.LENGTH_LONG);
			}
		}
	};
}
