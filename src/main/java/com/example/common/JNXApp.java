/*
 * Application subclass that stores itself in a static field in onCreate so getInstance can return
 * it. It keeps static latitude and longitude, both starting at -1000.
 */
package com.example.common;

import android.app.Application;
import android.os.Build;

/**
 * 应用入口
 *
 */
public class JNXApp extends Application
{
	/**
	 * 当前位置纬度
	 */
	public static double latitude = -1000;

	/**
	 * 当前位置经度
	 */
	public static double longitude = -1000;
	public static JNXApp wlmApp;// 应用实例
	public static int SDK_INT = Build.VERSION.SDK_INT; // 系统版本

	public static JNXApp getInstance()
	{
		return wlmApp;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		wlmApp = this;
	}

	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
	}

}
