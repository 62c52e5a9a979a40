/*
 * Runs the app end to end under Robolectric. It starts a DoorServer on a free port, registers two
 * devices through httpGet, stores a user token, and then points HttpService.server at the
 * DoorServer so that every later httpGet from the app goes there. Finally it launches
 * HomeActivity, builds the activity of its current tab, waits for the device list to fill and
 * prints each row's title.
 */
package com.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.example.common.HttpService;
import com.example.jnc_code.DeviceCListActivity;
import com.example.jnc_code.HomeActivity;
import com.example.jnc_code_door.R;
import com.example.server.DoorServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric, its host here, against the stand-in server (README: start).
 * Not a test: surefire runs it only when named with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		// Port 0 lets the system choose a free port; url() gives the address to call.
		DoorServer server = new DoorServer(0);
		for (String code : new String[] { "JNC-0001", "JNC-0002" }) {
			System.out.println("server: " + HttpService.httpGet(server.url() + "/device.htm",
					"device_app_save&usertoken=demo&qrcode=" + code, ""));
		}
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("tao", 0).edit().putString("jnc_usertoken", "demo").commit();
		// This is set only after the registrations, which already use the DoorServer's own url.
		// From here on, the host fixed in the app's code is replaced.
		HttpService.server = server.url();

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		HomeActivity home = (HomeActivity) Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
		// the tab host starts its tab's activity as the phone's would
		Intent tab = shadowOf(shadowOf(home.mth).getCurrentTabSpec()).getContentAsIntent();
		System.out.println(home.getClass().getSimpleName() + ", tab " + home.mth.getCurrentTabTag() + ": "
				+ tab.getComponent().getShortClassName());
		Activity list = Robolectric.buildActivity(DeviceCListActivity.class, tab).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.device_lv);
		// The adapter is set only after the reply has been handled, so the main looper is run
		// until it exists.
		TestSupport.waitFor(() -> rows.getAdapter() != null);
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			TextView title = rows.getAdapter().getView(i, null, rows).findViewById(R.id.d_a_tv);
			System.out.println("  row " + (i + 1) + ": " + title.getText());
		}
		server.stop();
	}
}
