/*
 * Sends GET requests and reads their bodies as text. readBody is shared with Service.doPost, so
 * both paths read the same way and both turn an exception into its text instead of throwing. The
 * static server field is shared by every caller in the process: once set, every later httpGet goes
 * to that host.
 */
package com.example.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 访问服务器接口
 */
public class HttpService {
	/**
	 * When set (for example "http://127.0.0.1:8080"), every request goes to this scheme, host and
	 * port instead of the url's own, keeping the url's path.
	 */
	public static String server = null;

	/**
	 * Sends GET url?queryString and returns the body, read in charset ("" for UTF-8). A failed
	 * request returns the error's text, never null.
	 */
	public static String httpGet(String url, String queryString, String charset) {
		try {
			URL u = new URL(url);
			if (server != null) {
				u = new URL(server + u.getPath());
			}
			// queryString is added exactly as given, so callers must encode its values themselves,
			// as RPwdActivity does with Uri.encode.
			HttpURLConnection conn = (HttpURLConnection) new URL(u + "?" + queryString).openConnection();
			return readBody(conn, charset);
		} catch (IOException e) {
			return e.toString();
		}
	}

	/**
	 * Reads the whole response body and disconnects.
	 */
	public static String readBody(HttpURLConnection conn, String charset) throws IOException {
		// An error status makes getInputStream throw, so the caller gets the exception's text
		// rather than the error body.
		try (InputStream in = conn.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			// An empty charset means UTF-8. An unknown charset name throws
			// UnsupportedEncodingException, which is an IOException and so becomes httpGet's
			// returned text.
			return out.toString(charset.isEmpty() ? "UTF-8" : charset);
		} finally {
			// disconnect runs even when reading fails.
			conn.disconnect();
		}
	}
}
