/*
 * Checks the BLE rename screen end to end through SharePrefs: the MAC saved under "onclickblemac"
 * picks which stored name is shown in et_ble_name, and pressing 设置 is expected to write the edited
 * text back under that same MAC, toast 设置成功 and finish the screen.
 */
package com.example.jnc_code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.example.TestSupport;
import com.example.common.util.SharePrefs;
import com.example.jnc_code_door.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BleRenameActivityTest {

	@Test
	public void showsAndStoresTheNameOfTheClickedDevice() {
		Context app = RuntimeEnvironment.getApplication();
		// Both entries must exist before setupActivity, since the field is asserted right after
		// creation: the first key names the MAC, and the MAC itself is the key of that device's
		// name.
		SharePrefs.set(app, "onclickblemac", "AA:BB:CC:DD:EE:FF");
		SharePrefs.set(app, "AA:BB:CC:DD:EE:FF", "前门");
		Activity rename = Robolectric.setupActivity(BleRenameActivity.class);
		EditText name = (EditText) rename.findViewById(R.id.et_ble_name);
		assertEquals("前门", name.getText().toString());
		name.setText("后门");
		TestSupport.clickButton(rename, "设置");
		assertEquals("后门", SharePrefs.get(app, "AA:BB:CC:DD:EE:FF", ""));
		TestSupport.waitForToast("设置成功");
		assertTrue(rename.isFinishing());
	}
}
