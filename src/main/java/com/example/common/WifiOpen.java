/*
 * Joins a Wi-Fi network by adding a WifiConfiguration to the application's WifiManager and
 * enabling it at once.
 */
package com.example.common;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

/**
 * 连接指定的 WiFi 网络
 */
public class WifiOpen {
	private WifiManager wifiManager;

	public WifiOpen(Context context) {
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * Adds the network's configuration and enables it. type 3 is WPA with the password; type 1,
	 * the device's own access point, is open.
	 */
	public boolean connect(String ssid, String password, int type) {
		WifiConfiguration config = new WifiConfiguration();
		// The SSID and the key are stored in quotes, so home becomes "home", as
		// AddDeviceActivityTest checks.
		config.SSID = "\"" + ssid + "\"";
		if (type == 3) {
			config.preSharedKey = "\"" + password + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		} else {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		}
		// Passing true to enableNetwork asks the system to connect to this network rather than
		// only mark it usable.
		return wifiManager.enableNetwork(wifiManager.addNetwork(config), true);
	}
}
