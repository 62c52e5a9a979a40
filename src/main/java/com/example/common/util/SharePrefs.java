/*
 * Reads and writes string settings in one private SharedPreferences file, and builds a
 * DefaultConfigEntity from them. Numbers are stored as text, so getDefaultConfigEntity parses each
 * one when it reads it.
 */
package com.example.common.util;

import android.content.Context;

import com.example.common.entity.DefaultConfigEntity;

/**
 * 所有设置以字符串存在同一个 SharedPreferences 文件中
 */
public class SharePrefs {
	private static final String NAME = "share_prefs";
	private static SharePrefs sharePrefs;

	/**
	 * Creates the single instance on the first call. get and set are static and need no instance.
	 */
	public static SharePrefs Instance() {
		if (sharePrefs == null) {
			sharePrefs = new SharePrefs();
		}
		return sharePrefs;
	}

	public static String get(Context context, String key, String defValue) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
	}

	public static void set(Context context, String key, String value) {
		// commit writes synchronously, so the next get sees the value at once; FontUtilTest sets
		// delays this way just before sending.
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/**
	 * Each instance field takes the value stored under its own name, else keeps its default.
	 */
	public DefaultConfigEntity getDefaultConfigEntity(Context context) {
		DefaultConfigEntity entity = new DefaultConfigEntity();
		// The default is passed in as text, so a missing key gives the field's own value back. For
		// example, a stored "0" gives 0, while a stored value that is not a number makes parseInt
		// throw NumberFormatException.
		entity.startDelayTime = Integer.parseInt(get(context, "startDelayTime", "" + entity.startDelayTime));
		entity.byteDelayTime = Integer.parseInt(get(context, "byteDelayTime", "" + entity.byteDelayTime));
		entity.packageDelayTime = Integer.parseInt(get(context, "packageDelayTime", "" + entity.packageDelayTime));
		entity.packageDelay16Time = Integer.parseInt(get(context, "packageDelay16Time", "" + entity.packageDelay16Time));
		// Byte.valueOf throws on text outside -128..127.
		entity.defaultFont = Byte.valueOf(get(context, "defaultFont", "" + entity.defaultFont));
		return entity;
	}
}
