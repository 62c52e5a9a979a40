/*
 * Unchanging row data for FileItemAdapter: an icon resource id and two texts, all set once in the
 * constructor.
 */
package com.example.jnc_code.ui;

/**
 * 热点列表的一行：图标、名称和信号说明
 */
public class FileItem {
	private int icon;
	private String name;
	private String msg;

	public FileItem(int icon, String name, String msg) {
		this.icon = icon;
		this.name = name;
		this.msg = msg;
	}

	public int getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

	public String getMsg() {
		return msg;
	}
}
