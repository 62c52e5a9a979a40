/*
 * Holds one shared progress dialog in a static field: showDialog replaces it with a new one that
 * cannot be closed by touch or back key, dismissDialog closes and clears it, and isDialogShow
 * reports whether it is still on screen.
 */
package com.example.common.util;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogUitl {
	public static ProgressDialog mProDialog;
	// 等待弹出层
	public static void showDialog(String dialogContent, Context context) {
		mProDialog = ProgressDialog.show(context, null, dialogContent, true,true);
		// 设置ProgressDialog不可以点击外部
		mProDialog.setCanceledOnTouchOutside(false);
		// 设置ProgressDialog点击返回键不可以关闭
		mProDialog.setCancelable(false);
	}
	// 消失等待弹出层
	public static void dismissDialog() {
		// The field ends up null on every path, including when dismiss throws or the dialog is
		// already hidden.
		if (mProDialog!=null&&mProDialog.isShowing()) {
			try {
				mProDialog.dismiss();
				mProDialog = null;
			} catch (Exception e) {
				mProDialog = null;
				e.printStackTrace();
			} 
		} else 
			mProDialog = null;
	}
	//判断当前弹出层是否还存在
	public static boolean isDialogShow(){
        return mProDialog!=null && mProDialog.isShowing(); 
	}
}
