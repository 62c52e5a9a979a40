/*
 * Starts HomeActivity from the package's launcher intent and checks its tab host, its exit prompt
 * on back and its options menu. currentTab reads, through Robolectric shadows, the activity class
 * that the current tab's intent content names, so tabs are compared by the screen they host rather
 * than by their views.
 */
package com.example.jnc_code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.RadioButton;

import com.example.jnc_code_door.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	private static HomeActivity launch() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.example.jnc_code_door");
		// setup runs create, start and resume, so the tabs exist before any assertion.
		return (HomeActivity) Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
	}

	/** The activity that the current tab hosts. */
	private static String currentTab(HomeActivity home) {
		// This works only for tabs whose content was set as an intent; a view-based tab would give
		// null and fail on getComponent.
		return shadowOf(shadowOf(home.mth).getCurrentTabSpec()).getContentAsIntent().getComponent().getClassName();
	}

	@Test
	public void launcherOpensTheListTabAndTheRadioButtonsSwitchTabs() {
		HomeActivity home = launch();
		// The launcher is expected to open on TAB_SEARCH, the tab that hosts the device list.
		assertEquals(HomeActivity.TAB_SEARCH, home.mth.getCurrentTabTag());
		assertEquals(DeviceCListActivity.class.getName(), currentTab(home));
		((RadioButton) home.findViewById(R.id.radio_button4)).setChecked(true);
		// Checking radio_button4 and then radio_button3 must switch to MainActivity and back
		// again.
		assertEquals(MainActivity.class.getName(), currentTab(home));
		((RadioButton) home.findViewById(R.id.radio_button3)).setChecked(true);
		assertEquals(DeviceCListActivity.class.getName(), currentTab(home));
	}

	@Test
	public void backAsksBeforeLeavingAndCancelStays() {
		HomeActivity home = launch();
		// A full press is sent so the test holds whether the screen reacts on key down or key up;
		// exactly one dialog must appear, so reacting on both would fail.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定要退出吗?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The click posts the dismissal to the main looper, so the looper is idled before
		// isShowing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(home.isFinishing());
	}

	@Test
	public void menuItemsStartWifiPasswordAndBleNameScreens() {
		HomeActivity home = launch();
		// onCreateOptionsMenu is expected to inflate the three items into this RoboMenu so that
		// findItem finds them.
		Menu menu = new RoboMenu(home);
		home.onCreateOptionsMenu(menu);
		int[] items = { R.id.action_peizhiwifi, R.id.action_userpwd, R.id.action_peizhibname };
		Class<?>[] screens = { AddDeviceActivity.class, RPwdActivity.class, BleRenameActivity.class };
		// items and screens are paired by index; each selection must start exactly one activity,
		// which is taken before the next item is tried.
		for (int i = 0; i < items.length; i++) {
			home.onOptionsItemSelected(menu.findItem(items[i]));
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
