/*
 * Drives the QR scanner screen under Robolectric by feeding preview frames to its private camera
 * field. A frame whose text is not a sign code must raise a toast and keep the screen open. A JSON
 * frame with businessId and signCode must finish the screen with RESULT_OK and both values in the
 * result intent.
 */
package com.galdefen.base.widget;

import static com.galdefen.test.AppTest.frame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;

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

@RunWith(RobolectricTestRunner.class)
public class MipcaActivityCaptureTest {

	/** Runs the main looper until the toast shows (or, with null, the scanner finishes). */
	private static void waitFor(Activity activity, String toast) throws InterruptedException {
		// Polls against a ten-second deadline, idling the main looper and sleeping 10 ms between
		// checks so that results posted to the main thread get handled; the assertion fails the
		// test instead of letting it hang.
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
		// camera is private, so it is read by reflection to get the preview size the frames must
		// match.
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
