/*
 * Holds one shared constant, the marker looked for in device access-point names.
 */
package com.example.common;

public class BssidUtl {
	/**
	 * 本公司设备热点名称中的标记（另一种为 "ESP_"）
	 */
	public static final String TAGNAME = "JNC_";
}
