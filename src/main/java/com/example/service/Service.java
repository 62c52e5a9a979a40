/*
 * POSTs a JSON body and reads the reply through HttpService.readBody. The reply is therefore read
 * as UTF-8, the connection is always disconnected, and failures come back as the exception's text.
 */
package com.example.service;

import com.example.common.HttpService;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 向设备发送 POST 请求
 */
public class Service {
	/**
	 * POSTs the JSON and returns the response body. A failed request returns the error's text,
	 * never null.
	 */
	public static String doPost(String url, JSONObject json) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json");
			// Closing the output stream finishes the request body before readBody asks for the
			// response.
			try (OutputStream out = conn.getOutputStream()) {
				out.write(json.toString().getBytes("UTF-8"));
			}
			return HttpService.readBody(conn, "");
		} catch (IOException e) {
			return e.toString();
		}
	}
}
