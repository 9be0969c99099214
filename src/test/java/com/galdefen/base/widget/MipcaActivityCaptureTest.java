package com.galdefen.base.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;

import com.galdefen.base.widget.zxing.MipcaActivityCapture;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

@RunWith(RobolectricTestRunner.class)
public class MipcaActivityCaptureTest {

	/** A camera preview frame (NV21) showing the QR code of the text in its top-left corner. */
	private static byte[] frame(String text, Camera.Size size) throws Exception {
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
		byte[] nv21 = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(nv21, (byte) 0xff);
		Arrays.fill(nv21, size.width * size.height, nv21.length, (byte) 0x80);
		for (int y = 0; y < code.getHeight(); y++) {
			for (int x = 0; x < code.getWidth(); x++) {
				if (code.get(x, y)) {
					nv21[(y + 10) * size.width + x + 10] = 0;
				}
			}
		}
		return nv21;
	}

	/** Runs the main looper until the toast shows (or, with null, the scanner finishes). */
	private static void waitFor(Activity activity, String toast) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (toast == null ? !activity.isFinishing() : !toast.equals(ShadowToast.getTextOfLatestToast())) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	@Test
	public void aFrameWithTheSignCodeReturnsMeetingAndCode() throws Exception {
		MipcaActivityCapture activity = Robolectric.buildActivity(MipcaActivityCapture.class).setup().get();
		Field field = MipcaActivityCapture.class.getDeclaredField("camera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(activity);
		Camera.Size size = camera.getParameters().getPreviewSize();

		shadowOf(camera).invokePreviewCallback(frame("http://example.com/", size));
		waitFor(activity, "不是签到二维码");
		assertTrue(!activity.isFinishing());
		shadowOf(camera).invokePreviewCallback(frame("{\"businessId\":\"7\",\"signCode\":\"k3x9\"}", size));
		waitFor(activity, null);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent data = shadowOf(activity).getResultIntent();
		assertEquals("7", data.getStringExtra("businessId"));
		assertEquals("k3x9", data.getStringExtra("signCode"));
	}
}
