/*
 * Stand-in for the door server's device.htm and for a device's WiFi set-up endpoint, neither of
 * which can be had here. It runs on this machine (127.0.0.1) on the JDK's HTTP server and keeps
 * just enough state in memory to answer from its input: each usertoken's devices, the users'
 * passwords and the last WiFi configuration a device was sent. It commands no door.
 */
package com.example.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoorServer {
	private final HttpServer server;
	/** usertoken to its devices, in the order they were added or shared */
	private final Map<String, List<JSONObject>> devices = new HashMap<>();
	/** usertoken to password */
	private final Map<String, String> passwords = new HashMap<>();
	private int nextId = 1;
	/** The last JSON POSTed to /config, as a device keeps it. */
	public volatile String wifiConfig;

	/** Starts on the given port of 127.0.0.1 (0 picks a free one). */
	public DoorServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/device.htm", exchange -> reply(exchange, answer(exchange.getRequestURI().getRawQuery())));
		server.createContext("/config", exchange -> {
			wifiConfig = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			reply(exchange, wifiConfig);
		});
		server.start();
	}

	/** Scheme, host and port, as HttpService.server takes them. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized void addUser(String usertoken, String password) {
		passwords.put(usertoken, password);
	}

	/** Answers one device.htm query: the command first, then name=value pairs. */
	public synchronized String answer(String rawQuery) {
		Map<String, String> q = new HashMap<>();
		String[] parts = rawQuery == null ? new String[] { "" } : rawQuery.split("&");
		for (int i = 1; i < parts.length; i++) {
			String[] pair = parts[i].split("=", 2);
			q.put(pair[0], pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "");
		}
		String token = q.getOrDefault("usertoken", "");
		List<JSONObject> mine = devices.computeIfAbsent(token, k -> new ArrayList<>());
		try {
			switch (parts[0]) {
			case "device_app_jslist":
				return new JSONObject().put("code", 0).put("result", new JSONArray(mine)).toString();
			case "device_app_save": {
				String qrcode = q.getOrDefault("qrcode", "");
				if (qrcode.isEmpty()) {
					return error("二维码不能为空");
				}
				int id = nextId++;
				mine.add(new JSONObject().put("id", id).put("name", qrcode).put("dcid", "").put("devicecId", qrcode)
						.put("tt", 0).put("sid", String.valueOf(id)));
				return ok("添加成功");
			}
			case "device_app_upd": {
				JSONObject device = find(mine, q.get("id"));
				if (device == null) {
					return error("设备不存在");
				}
				device.put("x", q.getOrDefault("x", ""));
				return new JSONObject().put("code", 0).put("result", new JSONObject().put("id", device.get("id"))
						.put("x", device.get("x"))).toString();
			}
			case "device_app_share_add": {
				JSONObject device = find(mine, q.get("id"));
				String usr = q.getOrDefault("usr", "");
				if (device == null) {
					return error("设备不存在");
				}
				if (usr.isEmpty()) {
					return error("用户名不能为空");
				}
				devices.computeIfAbsent(usr, k -> new ArrayList<>()).add(new JSONObject(device.toString()));
				return ok("分享成功");
			}
			case "user_app_rpwd":
				if (!passwords.containsKey(token) || !passwords.get(token).equals(q.get("pwd"))) {
					return error("旧密码错误");
				}
				passwords.put(token, q.getOrDefault("npwd", ""));
				return ok("修改成功");
			default:
				return error("未知命令");
			}
		} catch (JSONException e) {
			return error(e.toString());
		}
	}

	private static JSONObject find(List<JSONObject> devices, String id) {
		for (JSONObject device : devices) {
			if (String.valueOf(device.opt("id")).equals(id)) {
				return device;
			}
		}
		return null;
	}

	private static String ok(String msg) {
		return "{\"code\":0,\"msg\":" + JSONObject.quote(msg) + "}";
	}

	private static String error(String msg) {
		return "{\"code\":1,\"msg\":" + JSONObject.quote(msg) + "}";
	}

	private static void reply(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
