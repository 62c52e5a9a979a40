/*
 * Drives AddDeviceActivity against a DoorServer on a free port. setUp points the activity's static
 * URLDEVICES at that server, fills the Wi-Fi scan, and starts on the home network with Wi-Fi
 * reported down. The tests check the listed device access points and their signal labels, the full
 * add flow that sends the home SSID and password to the device and then rejoins home, and the
 * paths where adding gives up.
 */
package com.example.jnc_code;

import static com.example.TestSupport.clickButton;
import static com.example.TestSupport.waitFor;
import static com.example.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jnc_code_door.R;
import com.example.server.DoorServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddDeviceActivityTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
	private DoorServer device;

	@Before
	public void setUp() throws Exception {
		device = new DoorServer(0);
		// URLDEVICES is static, so each test sets it again for its own server's port.
		AddDeviceActivity.URLDEVICES = device.url() + "/config?command=wifi";
		// Neighbour is the only name without JNC_ or ESP_ and is the one left out of the list. The
		// other four cover the four signal labels, from -30 (很好) to -90 (差).
		shadowOf(wifi).setScanResults(Arrays.asList(scan("JNC_01", -30), scan("Neighbour", -20), scan("ESP_02", -50),
				scan("xJNC_03", -70), scan("ESP_04", -90)));
		joined("home");
		wifiConnected(false);
	}

	@After
	public void tearDown() {
		device.stop();
	}

	private static ScanResult scan(String ssid, int level) {
		ScanResult result = new ScanResult();
		result.SSID = ssid;
		result.BSSID = "02:00:00:00:00:0" + ssid.length();
		result.level = level;
		return result;
	}

	private void joined(String ssid) {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(wifi).setConnectionInfo(info);
	}

	private void wifiConnected(boolean connected) {
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, connected));
		for (NetworkInfo info : connectivity.getAllNetworkInfo()) { // named as a phone names them
			ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
		}
	}

	@Test
	public void listsTheDeviceAccessPointsWithTheirSignal() {
		Activity add = Robolectric.setupActivity(AddDeviceActivity.class);
		assertEquals("SSID:home", ((TextView) add.findViewById(R.id.tv_ssid)).getText().toString());
		ListView rows = (ListView) add.findViewById(R.id.lv_buy);
		String[] names = { "JNC_01", "ESP_02", "xJNC_03", "ESP_04" };
		String[] labels = { "很好", "好", "一般", "差" };
		assertEquals(names.length, rows.getAdapter().getCount());
		for (int i = 0; i < names.length; i++) {
			TextView name = rows.getAdapter().getView(i, null, rows).findViewById(R.id.tv_file_name);
			TextView msg = rows.getAdapter().getView(i, null, rows).findViewById(R.id.tv_file_msg);
			assertEquals(names[i], name.getText().toString());
			// Only the label after the colon is fixed; the text before it is not checked.
			assertTrue(msg.getText().toString(), msg.getText().toString().endsWith(":" + labels[i]));
		}
	}

	@Test
	public void sendsTheHomeNetworkToTheDeviceThenRejoinsIt() throws Exception {
		Activity add = Robolectric.setupActivity(AddDeviceActivity.class);
		clickButton(add, "添加");
		// Without a password, nothing is configured and the device network is left alone.
		waitForToast("请输入密码");
		assertTrue(wifi.getConfiguredNetworks().isEmpty());

		((EditText) add.findViewById(R.id.et_pwd)).setText("secret");
		clickButton(add, "添加");
		// The first configured network is the device's access point. It has not been joined yet,
		// so nothing has been sent to the device.
		waitFor(() -> wifi.getConfiguredNetworks().size() == 1);
		assertNull(device.wifiConfig);
		joined("JNC_01");
		// Joining JNC_01 and reporting Wi-Fi up lets the activity post the home network to the
		// device, after which it adds home as a second configuration.
		wifiConnected(true);
		waitFor(() -> wifi.getConfiguredNetworks().size() == 2);

		JSONObject station = new JSONObject(device.wifiConfig).getJSONObject("Request").getJSONObject("Station")
				.getJSONObject("Connect_Station");
		assertEquals("home", station.getString("ssid"));
		assertEquals("secret", station.getString("password"));
		List<WifiConfiguration> configs = new ArrayList<>(wifi.getConfiguredNetworks());
		// Network ids follow the order networks were added, so after sorting the device comes
		// first and home second.
		configs.sort((a, b) -> a.networkId - b.networkId);
		assertEquals("\"JNC_01\"", configs.get(0).SSID);
		assertEquals("\"home\"", configs.get(1).SSID);
		assertEquals("\"secret\"", configs.get(1).preSharedKey);
		// home must be the last network enabled, which shows the phone was sent back to it.
		assertEquals(configs.get(1).networkId, (int) shadowOf(wifi).getLastEnabledNetwork().first);
	}

	@Test
	public void addGivesUpWithoutADeviceOrWhenItsNetworkIsNeverJoined() {
		// When only a non-device network is scanned, adding stops at once with a toast.
		shadowOf(wifi).setScanResults(Arrays.asList(scan("Neighbour", -20)));
		Activity none = Robolectric.setupActivity(AddDeviceActivity.class);
		((EditText) none.findViewById(R.id.et_pwd)).setText("secret");
		clickButton(none, "添加");
		waitForToast("未找到设备");

		shadowOf(wifi).setScanResults(Arrays.asList(scan("JNC_01", -30)));
		// With home, the device network is never joined. With JNC_01 and Wi-Fi still down, it is
		// joined but never comes up.
		for (String ssid : new String[] { "home", "JNC_01" }) { // the device's network never joined, or never up
			joined(ssid);
			int before = wifi.getConfiguredNetworks().size();
			Activity add = Robolectric.setupActivity(AddDeviceActivity.class);
			((EditText) add.findViewById(R.id.et_pwd)).setText("secret");
			clickButton(add, "添加");
			waitFor(() -> wifi.getConfiguredNetworks().size() == before + 1);
			// Moving the main looper clock 30 seconds ahead lets any delayed give-up step run. The
			// next wait then expects home to be configured again.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
			waitFor(() -> wifi.getConfiguredNetworks().size() == before + 2);
			// The progress dialog must be gone after giving up.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
		// Neither failed attempt may have sent anything to the device.
		assertNull(device.wifiConfig);
	}
}
