/*
 * Static helpers shared by screens: a connectivity check, yyyy-MM-dd date formatting and parsing,
 * an end-of-day timestamp offset by days, a reusable toast and double URL encoding. The methods
 * are independent of each other; the only shared state is the single cached Toast that every
 * showToast call reuses.
 */
package com.example.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Common {
    /**
     * Created on the first showToast call with that call's context and duration; later calls only
     * replace its text, so the duration of the first call is kept and one toast is reshown instead
     * of queuing new ones.
     */
    private static Toast mToast;
    /**
	 * 判断网络是否连接
	 */
	public static boolean isNetworkAvailable(Activity activity) {
		Context context = activity.getApplicationContext();
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// A null ConnectivityManager falls through to the final return false.
		if (connectivity == null) {
		} else {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null && info.length > 0) {
				for (int i = 0; i < info.length; i++) {
					System.out.println(i + "===\u72b6\u6001===" + info[i].getState());
					System.out.println(i + "===\u7c7b\u578b===" + info[i].getTypeName());
					// Returns true at the first network of any type in CONNECTED state; the two
					// prints log each entry checked up to that point.
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
	/**
	 * 获取时间类型，年,月，日
	 */
	@SuppressLint("SimpleDateFormat")
	public static String strDate(Date date){
		  SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd");  
		  return time.format(date);  
	}
		  
	/**
	 * 字符串转换日期
	 * @param strDate
	 */
	@SuppressLint("SimpleDateFormat")
	public static Date dateStr(String strDate) throws ParseException {
		  DateFormat fmt =new SimpleDateFormat("yyyy-MM-dd");
		  return fmt.parse(strDate);
	 }
    /**
	 * 当前时间减去date天数
	 * @param date
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String yesterdayDate(int date){
		Calendar calendar = Calendar.getInstance();
		// Subtracts whole days, so 1 gives the previous day and 0 gives today, each followed by "
		// 23:59:59"; a negative value moves forward.
		calendar.add(Calendar.DATE, -date);
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime())+" 23:59:59";
	}
	/**
	 * 消息提示
	 * @param msg toast消息内容
	 */
	public static void showToast(Context context,String msg,int duration) {
		if (mToast == null) {
			mToast = Toast.makeText(context, msg,duration);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}
	
	public static String encode(String str1) {  
        String str2 = "";  
        try {  
            // Encodes twice, so a space becomes "+" and then "%2B", and each "%" from the first
            // pass becomes "%25"; the receiver has to decode twice, and an empty string is
            // returned if encoding throws.
            str2 = URLEncoder.encode(URLEncoder.encode(str1, "utf-8"),"utf-8");  
        } catch (UnsupportedEncodingException e) {  
             e.printStackTrace();   
        }  
        return str2;  
    }  
}
