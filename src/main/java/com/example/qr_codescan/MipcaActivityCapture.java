/*
 * Scans a QR code with the android.hardware.Camera API. Once the preview surface exists, the
 * camera feeds every frame to onPreviewFrame; each frame is decoded, and the first success is
 * returned as the result and closes the screen. camera is the one shared resource. release does
 * nothing once camera is null, so calling it both on success and when the surface is destroyed
 * frees the camera only once.
 */
package com.example.qr_codescan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.example.jnc_code_door.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 扫描二维码：解码相机的预览帧，第一个解出的文字作为 "result" 返回
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private Camera camera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		// Without the permission no surface callback is added, so the camera is never opened
		// before the permission is granted.
		if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
		} else {
			requestPermissions(new String[] { Manifest.permission.CAMERA }, 0);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			// recreate runs onCreate again, which now finds the permission and adds the callback.
			// A denial, or a cancelled request with empty results, closes the screen.
			recreate();
		} else {
			finish();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Camera.open takes the first back-facing camera. The preview callback then delivers
			// every frame until release clears it.
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (IOException e) {
			// A failure to attach the preview closes the screen with no result set.
			finish();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		release();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		// Only the luminance plane is read, which is the first width*height bytes of the frame;
		// for example, a 640x480 preview uses the first 307200 bytes.
		Camera.Size size = cam.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
				size.width, size.height, false);
		try {
			// A new reader and binarizer are made for each frame. A frame with no readable code
			// throws ReaderException.
			String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
			setResult(RESULT_OK, new Intent().putExtra("result", text));
			// Releasing before finish clears the preview callback, so no later frame can set a
			// second result.
			release();
			finish();
		} catch (ReaderException e) {
			// 这一帧没有二维码，继续扫描
		}
	}

	private void release() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
}
