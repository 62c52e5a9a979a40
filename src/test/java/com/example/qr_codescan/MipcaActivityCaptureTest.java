/*
 * Follows a scan from the add screen's 扫一扫 button through the capture screen and back. The camera
 * permission is granted, the scanner is built from the add screen's own intent, and the preview
 * surface's callbacks are fired by hand so the scanner's camera is set up. Frames then go in
 * through Robolectric's camera shadow: a blank one that must not end the scan, then one carrying a
 * QR code. The scanner's result intent is handed back to the add screen, which is expected to put
 * the decoded text into et_sn.
 */
package com.example.qr_codescan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;

import com.example.TestSupport;
import com.example.jnc_code.DeviceCAddActivity;
import com.example.jnc_code_door.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MipcaActivityCaptureTest {

	@Test
	public void scannedCodeComesBackIntoTheAddScreen() throws Exception {
		// Granted before any activity starts, so every permission check along the way sees it.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		Activity add = Robolectric.setupActivity(DeviceCAddActivity.class);
		TestSupport.clickButton(add, "扫一扫");
		Intent request = shadowOf(add).getNextStartedActivity();
		assertEquals(MipcaActivityCapture.class.getName(), request.getComponent().getClassName());

		Activity scanner = Robolectric.buildActivity(MipcaActivityCapture.class, request).setup().get();
		SurfaceHolder holder = ((SurfaceView) scanner.findViewById(R.id.preview_view)).getHolder();
		// Robolectric's fake holder does not create the surface itself, so each registered
		// callback is called here; the private field camera is read by reflection only afterwards,
		// so that field name must stay.
		for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) scanner.findViewById(R.id.preview_view))
				.getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		Camera camera = ReflectionHelpers.getField(scanner, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();

		// Preview frames default to NV21: a luma plane of width×height bytes plus half as much
		// chroma, so 1.5 bytes per pixel; a 640×480 preview, for example, needs 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// All 0xff gives a uniformly bright frame with nothing to decode.
		Arrays.fill(frame, (byte) 0xff);
		shadowOf(camera).invokePreviewCallback(frame);
		assertFalse(scanner.isFinishing());

		// Encoding at the preview size lets the loop copy matrix cells one-to-one onto pixels.
		BitMatrix code = new QRCodeWriter().encode("JNC-42", BarcodeFormat.QR_CODE, size.width, size.height);
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				// Only the luma plane is written, row by row at y*width+x: 0 (dark) where the code
				// has a module and 0xff elsewhere; the chroma bytes stay 0xff.
				frame[y * size.width + x] = code.get(x, y) ? 0 : (byte) 0xff;
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
		assertTrue(scanner.isFinishing());
		// A decode is expected to finish the screen, release the camera and set RESULT_OK
		// together.
		assertTrue(shadowOf(camera).isReleased());
		assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());

		// The same request intent is passed so the add screen can match the scanner's result to
		// its request.
		shadowOf(add).receiveResult(request, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
		assertEquals("JNC-42", ((EditText) add.findViewById(R.id.et_sn)).getText().toString());
	}
}
