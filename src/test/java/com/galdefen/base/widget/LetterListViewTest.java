package com.galdefen.base.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

@RunWith(RobolectricTestRunner.class)
public class LetterListViewTest {

	@Test
	public void slidingDownTheBarGivesHashThenAToZ() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LetterListView bar = new LetterListView(activity, null);
		activity.setContentView(bar, new FrameLayout.LayoutParams(30, 270));
		shadowOf(Looper.getMainLooper()).idle();
		final StringBuilder letters = new StringBuilder();
		bar.setOnTouchingLetterChangedListener(new LetterListView.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				letters.append(s);
			}
		});
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 15, 5, 0));
		for (int y = 6; y < 270; y += 5) {
			bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 15, y, 0));
		}
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 15, 269, 0));
		assertEquals("#ABCDEFGHIJKLMNOPQRSTUVWXYZ", letters.toString());
	}
}
