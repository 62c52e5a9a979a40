/*
 * Helpers shared by the Robolectric tests. waitFor drives the main looper so that results posted
 * from app threads get handled, and waitForToast builds on it for asynchronous UI steps.
 * clickButton presses a button by its text, while serve and url provide a local HTTP server that
 * answers with a fixed body.
 */
package com.example;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

public class TestSupport {

	/** Runs the main looper until the condition holds, as the app's worker threads post to it. */
	public static void waitFor(BooleanSupplier condition) {
		// 500 tries with a 20 ms sleep allow roughly ten seconds plus looper time before failing.
		for (int i = 0; i < 500; i++) {
			// idle runs everything queued on the main looper, such as a handler message posted by
			// a worker thread.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// The latest toast goes into the failure text because the app reports most errors by
		// toast.
		fail("timed out; latest toast: " + ShadowToast.getTextOfLatestToast());
	}

	public static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Clicks the button that shows this text, as a person would. */
	public static void clickButton(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// Exactly one Button must match, so a text shown on two views fails instead of clicking
		// either one.
		assertTrue(text, found.size() == 1 && found.get(0) instanceof Button);
		found.get(0).performClick();
	}

	/** A server on 127.0.0.1 that answers every request with the same body, for error paths. */
	public static HttpServer serve(String body) throws IOException {
		// Port 0 takes a free port, which url reads back from the bound address.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			// The length is counted in bytes, not characters, so bodies with non-ASCII text are
			// sized correctly.
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		return server;
	}

	public static String url(HttpServer server) {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}
}
