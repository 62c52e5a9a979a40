/*
 * Holds the SSID and BSSID of one scanned access point, but only the SSID can be read back.
 */
package com.example.common.entity;

/**
 * 扫描到的设备热点
 */
public class Device {
	private String ssid;
	private String bssid;

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public void setBssid(String bssid) {
		this.bssid = bssid;
	}
}
