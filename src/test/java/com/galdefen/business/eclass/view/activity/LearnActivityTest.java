/*
 * Drives the learning hub under Robolectric in two states. Logged out, its file tile has to lead
 * to LoginActivity. After logging in as zhangsan, the hub is opened from the home page and checked
 * for its labels and for the one banner image URL the test server serves. Last, each tile is
 * checked for where it leads.
 */
package com.galdefen.business.eclass.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.widget.TextView;

import com.galdefen.business.mine.view.activity.LoginActivity;
import com.galdefen.test.AppTest;
import com.galdefen.wisco.R;

/** The learning hub, its banner and its tiles. */
public class LearnActivityTest extends AppTest {

	@Test
	public void hubBannerAndTiles() {
		// Built before any login, so the file tile is expected to route to the login screen rather
		// than to its own content.
		LearnActivity hub = Robolectric.buildActivity(LearnActivity.class).setup().get();
		hub.findViewById(R.id.eclass_file_ll).performClick();
		next(hub, LoginActivity.class);

		login("zhangsan", "123456");
		final LearnActivity learn = openFromHome(R.id.home_eclass_rl, LearnActivity.class);
		assertTrue(texts(learn).containsAll(List.of("学课堂", "阅读资料", "培训会议", "班组学习", "完成")));
		// The banner arrives asynchronously, so images is polled instead of read right after
		// setup.
		waitUntil("the banner", () -> learn.images != null);
		assertEquals(List.of(server.baseUrl() + "/apppic/info/banner_eclass.png"), List.of(learn.images));

		learn.findViewById(R.id.eclass_complate_ll).performClick();
		// The completion tile is checked only for its '待开发' toast. The test waits for it because
		// the toast can be posted after the click returns.
		waitUntil("the toast", () -> "待开发".equals(ShadowToast.getTextOfLatestToast()));
		learn.findViewById(R.id.eclass_group_ll).performClick();
		EclassMainActivity group = next(learn, EclassMainActivity.class);
		assertEquals("班组学习", ((TextView) group.findViewById(R.id.base_title_tv_search_123)).getText().toString());
		learn.findViewById(R.id.eclass_meeting_ll).performClick();
		next(learn, MeetingMainActivity.class);
	}
}
