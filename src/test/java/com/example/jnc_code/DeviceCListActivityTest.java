/*
 * Drives the device list and the screens it opens (info, share, add, password) against a
 * DoorServer on a free local port. HttpService.server is static, so setUp points it at that server
 * and tearDown clears it again. setUp also files usertoken u1 in the "tao" prefs and saves JNC-1
 * and JNC-2 for it directly on the server, so every list is expected to load those two rows, with
 * ids 1 and 2. Loading and toasts are polled for with waitFor and waitForToast rather than checked
 * at once, and some tests swap HttpService.server for a fixed-body server to reach the error
 * paths.
 */
package com.example.jnc_code;

import static com.example.TestSupport.clickButton;
import static com.example.TestSupport.waitFor;
import static com.example.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.TestSupport;
import com.example.common.HttpService;
import com.example.jnc_code_door.R;
import com.example.server.DoorServer;
import com.lechange.demo.listview.DevicelistActivity;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DeviceCListActivityTest {
	private DoorServer server;
	private Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the OS choose the port, so the address is only known from url() after
		// construction.
		server = new DoorServer(0);
		HttpService.server = server.url();
		// commit writes synchronously before any activity starts; the list can only show the two
		// devices below if it sends this stored token, because they are filed under u1 alone.
		app.getSharedPreferences("tao", 0).edit().putString("jnc_usertoken", "u1").commit();
		// Calling answer directly files devices without an HTTP round trip; nextId starts at 1, so
		// JNC-1 gets id 1 and JNC-2 id 2, which the camera test relies on.
		server.answer("device_app_save&usertoken=u1&qrcode=JNC-1");
		server.answer("device_app_save&usertoken=u1&qrcode=JNC-2");
	}

	@After
	public void tearDown() {
		server.stop();
		// The field is static and outlives the test, so it is cleared rather than left naming a
		// stopped server.
		HttpService.server = null;
	}

	private static ListView rows(Activity list) {
		return (ListView) list.findViewById(R.id.device_lv);
	}

	/**
	 * The adapter is checked for null first, so getCount is never called before the list has set
	 * one; the wait ends only at the exact count, not at any non-empty list.
	 */
	private static DeviceCListActivity loadedList(int count) {
		DeviceCListActivity list = Robolectric.setupActivity(DeviceCListActivity.class);
		waitFor(() -> rows(list).getAdapter() != null && rows(list).getAdapter().getCount() == count);
		return list;
	}

	/**
	 * Builds a fresh row view from the adapter with no convertView, so each call gives a view
	 * bound to that position as the data stands now, including its click listeners.
	 */
	private static View row(Activity list, int position, int id) {
		ListView lv = rows(list);
		return lv.getAdapter().getView(position, null, lv).findViewById(id);
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each started screen must be taken
	 * exactly once and in order; if nothing was started the call gives null and the test fails on
	 * getComponent.
	 */
	private static Intent nextStarted(Activity activity, Class<?> expected) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void listShowsARowForEachDeviceOfTheStoredUser() {
		DeviceCListActivity list = loadedList(2);
		// Rows follow the server's order: JNC-1 was saved first, so it is position 0.
		assertEquals("JNC-1", ((TextView) row(list, 0, R.id.d_a_tv)).getText().toString());
		assertEquals("JNC-2", ((TextView) row(list, 1, R.id.d_a_tv)).getText().toString());
	}

	@Test
	public void listTellsServerErrorsBadBodiesAndNoNetwork() throws Exception {
		// serve is handed a fixed body: one a JSON refusal with code 2 and its own message, the
		// other not JSON at all.
		HttpServer refusing = TestSupport.serve("{\"code\":2,\"msg\":\"令牌失效\"}");
		HttpServer broken = TestSupport.serve("<html>");
		try {
			HttpService.server = TestSupport.url(refusing);
			Robolectric.setupActivity(DeviceCListActivity.class);
			// The refusal's msg is expected to be toasted as it stands.
			waitForToast("令牌失效");
			HttpService.server = TestSupport.url(broken);
			Robolectric.setupActivity(DeviceCListActivity.class);
			// A body that does not parse is expected to give the general failure toast instead.
			waitForToast("调用接口失败");
		} finally {
			refusing.stop(0);
			broken.stop(0);
		}
		// Marking the default network inactive is expected to give the network message, which
		// differs from both server toasts above.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
		Robolectric.setupActivity(DeviceCListActivity.class);
		waitForToast("网络异常，请查看网络设置！");
	}

	@Test
	public void rowButtonsOpenPauseAndCloseThatDevice() throws Exception {
		DeviceCListActivity list = loadedList(2);
		// Row 1 is JNC-2, id 2; each of the three buttons is expected to toast its own action
		// name.
		row(list, 1, R.id.d_a_ib2).performClick();
		waitForToast("开启");
		row(list, 1, R.id.d_a_ib3).performClick();
		waitForToast("暂停");
		row(list, 1, R.id.d_a_ib4).performClick();
		waitForToast("关闭");
		// listItems is static and edited in place; row rebuilds the view after the change, so the
		// click sends id 99, which the server never issued, and DoorServer's find returns null,
		// answering 设备不存在.
		DeviceCListActivity.listItems.get(0).put("deviceid", "99");
		row(list, 0, R.id.d_a_ib2).performClick();
		waitForToast("设备不存在");
		HttpServer broken = TestSupport.serve("<html>");
		try {
			// A non-JSON answer to a row action is expected to give the same failure toast as the
			// list load.
			HttpService.server = TestSupport.url(broken);
			row(list, 1, R.id.d_a_ib2).performClick();
			waitForToast("调用接口失败");
		} finally {
			broken.stop(0);
		}
	}

	@Test
	public void rowImageOpensInfoAndShareSendsTheDeviceOnConfirm() throws Exception {
		DeviceCListActivity list = loadedList(2);
		// The info screen is built from the very intent the list started, so it sees only the
		// extras the list put in it; it must show JNC-2 for row 1.
		row(list, 1, R.id.d_a_ib1).performClick();
		Activity info = Robolectric.buildActivity(DeviceInfoActivity.class, nextStarted(list, DeviceInfoActivity.class))
				.setup().get();
		assertEquals("JNC-2", ((TextView) info.findViewById(R.id.tv_d_info_name)).getText().toString());
		info.findViewById(R.id.d_info_fx).performClick();
		Activity share = Robolectric.buildActivity(DeviceShareActivity.class, nextStarted(info, DeviceShareActivity.class))
				.setup().get();

		share.findViewById(R.id.d_share_btn).performClick();
		// Confirming with an empty user field is expected to toast 失败： followed by DoorServer's
		// message for an empty usr, and to leave the screen open for another try.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForToast("失败：用户名不能为空");
		assertFalse(share.isFinishing());

		((EditText) share.findViewById(R.id.d_share_usr)).setText("u2");
		share.findViewById(R.id.d_share_btn).performClick();
		// Cancel must send nothing, which is proved by u2 still owning no devices afterwards.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(0, devicesOf("u2").length());
		share.findViewById(R.id.d_share_btn).performClick();
		// Confirm is expected to copy the device into u2's list; DoorServer copies the JSON, so
		// u2's entry keeps name JNC-2.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForToast("分享成功");
		assertTrue(share.isFinishing());
		assertEquals("JNC-2", devicesOf("u2").getJSONObject(0).getString("name"));
	}

	/**
	 * answer creates an empty list for a token it has not seen, so a user with no devices gives
	 * length 0 rather than an error.
	 */
	private org.json.JSONArray devicesOf(String usertoken) throws Exception {
		return new JSONObject(server.answer("device_app_jslist&usertoken=" + usertoken)).getJSONArray("result");
	}

	@Test
	public void cameraButtonHandsTheRowToTheCameraList() {
		DeviceCListActivity list = loadedList(2);
		// ib5 is expected to hand row 0 over through the "camera" prefs; the values are what
		// DoorServer stored for JNC-1: id 1 as the string "1", dcid "", devicecId equal to the
		// code, tt 0, plus the user's token; the null and -1 defaults make a missing key fail.
		row(list, 0, R.id.d_a_ib5).performClick();
		nextStarted(list, DevicelistActivity.class);
		SharedPreferences camera = app.getSharedPreferences("camera", 0);
		assertEquals("1", camera.getString("deviceid", null));
		assertEquals("", camera.getString("dcid", null));
		assertEquals("JNC-1", camera.getString("devicecId", null));
		assertEquals(0, camera.getInt("tt", -1));
		assertEquals("u1", camera.getString("usertoken", null));
	}

	@Test
	public void addSavesTheCodeAndTheListReloadsWithIt() {
		DeviceCListActivity list = loadedList(2);
		clickButton(list, "添加设备");
		// The add screen is started for a result; this same intent is passed to receiveResult
		// below so Robolectric can match the result to its request.
		Intent request = nextStarted(list, DeviceCAddActivity.class);
		Activity add = Robolectric.buildActivity(DeviceCAddActivity.class, request).setup().get();
		clickButton(add, "确定");
		// An empty code is expected to be refused with 二维码不能为空, keeping the screen open.
		waitForToast("二维码不能为空");
		assertFalse(add.isFinishing());
		((EditText) add.findViewById(R.id.et_sn)).setText("JNC-3");
		clickButton(add, "确定");
		waitForToast("添加成功");
		assertTrue(add.isFinishing());
		// RESULT_OK is expected to make the list reload; JNC-3 was saved as id 3, so the count
		// must reach three.
		shadowOf(list).receiveResult(request, Activity.RESULT_OK, null);
		waitFor(() -> rows(list).getAdapter().getCount() == 3);
	}

	@Test
	public void passwordChangeChecksItsFieldsThenSendsOldAndNew() throws Exception {
		// u1 has no password until addUser sets old1; user_app_rpwd rejects any token without one.
		server.addUser("u1", "old1");
		Activity rpwd = Robolectric.setupActivity(RPwdActivity.class);
		((EditText) rpwd.findViewById(R.id.et_r_name)).setText("old1");
		((EditText) rpwd.findViewById(R.id.et_r_pwd)).setText("new1");
		((EditText) rpwd.findViewById(R.id.et_r_pwd1)).setText("new2");
		clickButton(rpwd, "确定");
		// Different new passwords are expected to be refused with the not_equals string before
		// anything is changed.
		waitForToast(rpwd.getString(R.string.not_equals));
		((EditText) rpwd.findViewById(R.id.et_r_pwd1)).setText("new1");
		clickButton(rpwd, "确定");
		waitForToast(rpwd.getString(R.string.setting_pwd_success));
		assertTrue(rpwd.isFinishing());
		// The server is checked directly: old1 must now fail with code 1 and new1 succeed, and the
		// successful call leaves the password as x.
		assertEquals(1, new JSONObject(server.answer("user_app_rpwd&usertoken=u1&pwd=old1&npwd=x")).getInt("code"));
		assertEquals(0, new JSONObject(server.answer("user_app_rpwd&usertoken=u1&pwd=new1&npwd=x")).getInt("code"));
	}
}
