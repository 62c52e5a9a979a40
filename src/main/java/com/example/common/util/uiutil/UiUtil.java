/*
 * Lazily created singleton that hides the soft keyboard for whichever view has focus in a given
 * activity, either whenever it is called or only on a touch-down event.
 */
package com.example.common.util.uiutil;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

public class UiUtil
{
	private static UiUtil uiUtil;

	private UiUtil()
	{

	}

	public static UiUtil Instance()
	{
		if (uiUtil == null)
		{
			// Created on the first Instance call and returned unchanged on every later call.
			uiUtil = new UiUtil();
		}
		return uiUtil;
	}

	/**
	 * 隐藏键盘
	 * 
	 * @param event
	 * @param ac
	 */
	public void HideKeyBoard(MotionEvent event, Activity ac)
	{
		// A null event is treated like a down event, so callers without a touch can pass null;
		// move, up and other actions do nothing.
		if (event == null || event.getAction() == MotionEvent.ACTION_DOWN)
		{
			if (ac.getCurrentFocus() != null && ac.getCurrentFocus().getWindowToken() != null)
			{
				InputMethodManager imm = (InputMethodManager) ac.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(ac.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	public void HideKeyBoard(Activity ac)
	{
		// 没有获得焦点的控件时无需隐藏
		if (ac.getCurrentFocus() == null)
		{
			// Unlike the event overload, only focus is checked here, not that the focused view has
			// a window token.
			return;
		}
		InputMethodManager imm = (InputMethodManager) ac.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(ac.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
