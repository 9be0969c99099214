/*
 * Exercises PullToRefreshListView end to end under Robolectric. A listener records each "down" and
 * "up" callback in order, and drags at the top and bottom of a 40-row list check when each
 * callback fires. They also check that the view scrolls back to 0 once the matching complete call
 * is made.
 */
package com.galdefen.base.widget;

import static com.galdefen.test.AppTest.drag;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galdefen.base.widget.pullRefresh.PullToRefreshBase;
import com.galdefen.base.widget.pullRefresh.PullToRefreshListView;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

	@Test
	public void pullDownRefreshesAndPullUpAtTheEndLoadsMore() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final PullToRefreshListView view = new PullToRefreshListView(activity, null);
		final List<String> calls = new ArrayList<String>();
		view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				calls.add("down");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				calls.add("up");
			}
		});
		// Forty rows overflow the screen, so the list can be scrolled to its end for the pull-up
		// part.
		String[] rows = new String[40];
		Arrays.fill(rows, "row");
		view.getRefreshableView().setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
		activity.setContentView(view);
		// Idling lets layout run so the drags below act on measured views.
		shadowOf(Looper.getMainLooper()).idle();

		drag(view, 50, 70, 90, 90); // shorter than the header: no refresh
		drag(view, 50, 70, 400, 400);
		assertEquals(Arrays.asList("down"), calls);
		view.onPullDownRefreshComplete();
		assertEquals(0, view.getScrollY());

		// Selecting the last row puts the list at its end, which pull-up loading needs.
		view.getRefreshableView().setSelection(rows.length - 1);
		shadowOf(Looper.getMainLooper()).idle();
		drag(view, 400, 380, 100, 100); // load is off by default
		assertEquals(1, calls.size());
		view.setPullLoadEnabled(true);
		drag(view, 400, 380, 100, 100);
		assertEquals(Arrays.asList("down", "up"), calls);
		// the footer stays in sight until the load completes
		assertEquals(true, view.getScrollY() > 0);
		view.onPullUpRefreshComplete();
		assertEquals(0, view.getScrollY());

		// With a 500 ms delay the refresh has not fired after 400 ms but has after 500, adding the
		// third entry, a "down".
		view.doPullRefreshing(false, 500);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertEquals(2, calls.size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(Arrays.asList("down", "up", "down"), calls);
	}
}
