/*
 * Exercises small helpers in one pass: Common's date, encoding and network-check functions,
 * JNXApp's instance, UiUtil hiding the soft keyboard, and DialogUitl's shared loading dialog.
 */
package com.example.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.example.common.util.DialogUitl;
import com.example.common.util.uiutil.UiUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	@Test
	public void helpersOfTheScreens() throws Exception {
		// Parsing and then formatting a yyyy-MM-dd date must give the same text back.
		assertEquals("2026-03-09", Common.strDate(Common.dateStr("2026-03-09")));
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);
		// The expected date is computed from today's date, so the check holds on any day;
		// yesterdayDate(1) is expected to end at 23:59:59.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime()) + " 23:59:59",
				Common.yesterdayDate(1));
		// The expected text is the input form-encoded twice: the space becomes + and then %2B, and
		// the + becomes %2B and then %252B.
		assertEquals("%25E9%2597%25A8%2Ba%252B", Common.encode("门 a+"));

		Activity activity = Robolectric.setupActivity(Activity.class);
		// Robolectric reports an active network by default. Turning the default network off must
		// then make the check false.
		assertTrue(Common.isNetworkAvailable(activity));
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setDefaultNetworkActive(false);
		assertFalse(Common.isNetworkAvailable(activity));

		assertSame(RuntimeEnvironment.getApplication(), JNXApp.getInstance());

		EditText field = new EditText(activity);
		activity.setContentView(field);
		field.requestFocus();
		// Focus is set both on the view and through the shadow activity, so the hide call finds a
		// focused view to take the keyboard from.
		shadowOf(activity).setCurrentFocus(field);
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(field, 0);
		assertTrue(shadowOf(imm).isSoftInputVisible());
		UiUtil.Instance().HideKeyBoard(activity);
		assertFalse(shadowOf(imm).isSoftInputVisible());

		// The dialog is held statically, so isDialogShow and dismissDialog work without a
		// reference to it.
		DialogUitl.showDialog("加载中", activity);
		assertTrue(DialogUitl.isDialogShow());
		DialogUitl.dismissDialog();
		assertFalse(DialogUitl.isDialogShow());
	}
}
