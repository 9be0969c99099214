/*
 * Walks the interest group and studio screens against the server data. GroupMainActivity lists
 * groups by type with a "mine" tab and a search, and GroupInfoActivity shows one group with join
 * and quit. From a group of the user's own, the test opens the members, dynamics and pictures
 * screens. The helpers groups and detail open a screen and wait until its data is in, and each
 * test logs in first.
 */
package com.galdefen.business.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.base.widget.gallery.photoview.PhotoViewPagerActivity;
import com.galdefen.base.widget.pullRefresh.PullToRefreshGridView;
import com.galdefen.business.contact.view.activity.GroupApplyActivity;
import com.galdefen.business.contact.view.activity.GroupDynamicMemoListActivity;
import com.galdefen.business.contact.view.activity.GroupImagesActivity;
import com.galdefen.business.contact.view.activity.GroupInfoActivity;
import com.galdefen.business.contact.view.activity.GroupMainActivity;
import com.galdefen.business.contact.view.activity.GroupMemberViewActivity;
import com.galdefen.business.contact.view.activity.GroupSearchActivity;
import com.galdefen.wisco.R;

/** Interest groups and studios. */
public class GroupTest extends ContactTest {

	/**
	 * Opens the main list for the given type extra and waits until exactly the expected number of
	 * rows are in, so callers know loading has finished.
	 */
	private static GroupMainActivity groups(String type, final int shown) {
		final GroupMainActivity screen = Robolectric.buildActivity(GroupMainActivity.class,
				new Intent().putExtra("type", type)).setup().get();
		waitUntil("the " + type + " list", () -> rows(list(screen, R.id.lv_refresh)) == shown);
		return screen;
	}

	/** The newest and my groups and studios, the studios' web tab, the search. */
	@Test
	public void listsGroupsAndStudios() {
		login("zhangsan", "123456");
		final GroupMainActivity groups = groups("group", 3);
		// Each row shows the group name and a second text, such as 以字会友 for 书法沙龙.
		assertTrue(rowTexts(list(groups, R.id.lv_refresh)).containsAll(Arrays.asList("摄影沙龙", "第12期摄影作品点评", "书法沙龙", "以字会友", "户外沙龙")));
		groups.findViewById(R.id.group_mine_ll).performClick();
		// The mine tab reloads the same list with only the user's groups: two rows, without the
		// group not joined.
		waitUntil("my groups", () -> rows(list(groups, R.id.lv_refresh)) == 2 && !rowTexts(list(groups, R.id.lv_refresh)).contains("书法沙龙"));

		groups.findViewById(R.id.base_search_iv_123).performClick();
		GroupSearchActivity search = next(groups, GroupSearchActivity.class);
		EditText box = (EditText) search.findViewById(R.id.base_search_edit_et);
		box.setText("书法");
		// The GO editor action starts the search, and tapping the result must pass the group's id
		// as gid.
		box.onEditorAction(EditorInfo.IME_ACTION_GO);
		final ListView found = (ListView) search.findViewById(R.id.base_serach_result_lv);
		waitUntil("the result", () -> rows(found) == 1);
		tapItem(found, "书法沙龙");
		assertEquals("2", shadowOf(search).getNextStartedActivity().getStringExtra("gid"));
		box.setText("围棋");
		box.onEditorAction(EditorInfo.IME_ACTION_GO);
		// A search with no match shows the empty text and leaves the result list at zero rows.
		waitUntil("no result", () -> search.findViewById(R.id.base_search_null_tv).getVisibility() == View.VISIBLE);
		assertEquals(0, rows(found));

		final GroupMainActivity studios = groups("studio", 2);
		assertTrue(rowTexts(list(studios, R.id.lv_refresh)).containsAll(Arrays.asList("技能创新工作室", "工作室完成轧辊修复攻关", "节能降耗工作室")));
		dropChat();
		studios.findViewById(R.id.group_mine_ll).performClick();
		waitUntil("my studios", () -> rows(list(studios, R.id.lv_refresh)) == 1);
		assertTrue(rowTexts(list(studios, R.id.lv_refresh)).contains("技能创新工作室"));
		// The lyt_dt tab swaps the list for a WebView that loads the team member page; lyt_net
		// shows a placeholder text.
		studios.findViewById(R.id.lyt_dt).performClick();
		WebView web = (WebView) studios.findViewById(R.id.wv_content);
		assertEquals(View.VISIBLE, web.getVisibility());
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/appweb/h5/teamMember.html"));
		studios.findViewById(R.id.lyt_net).performClick();
		assertTrue(texts(studios).contains("待开发"));
	}

	/**
	 * Taps a group by name and waits until the join area becomes visible, which is the sign that
	 * the group's details have loaded.
	 */
	private static GroupInfoActivity detail(GroupMainActivity groups, String name) {
		tapItem(list(groups, R.id.lv_refresh), name);
		final GroupInfoActivity info = next(groups, GroupInfoActivity.class);
		waitUntil("the group", () -> info.findViewById(R.id.frame_group_info_join).getVisibility() == View.VISIBLE);
		return info;
	}

	/** A group's page, an application to join it; leaving a group of mine. */
	@Test
	public void appliesToJoinAndLeaves() {
		login("zhangsan", "123456");
		GroupMainActivity groups = groups("group", 3);
		GroupInfoActivity info = detail(groups, "书法沙龙");
		assertTrue(texts(info).containsAll(Arrays.asList("书法沙龙", "李主席", "2015-05-02", "以字会友", "成员(1)", "加入兴趣沙龙")));
		info.findViewById(R.id.group_join_ll).performClick();
		// peek leaves the intent queued so next can still open the apply screen, and the copy kept
		// here is used to hand the result back.
		Intent applyIntent = shadowOf(info).peekNextStartedActivity();
		GroupApplyActivity apply = next(info, GroupApplyActivity.class);
		((EditText) apply.findViewById(R.id.et_content)).setText("练字十年");
		apply.findViewById(R.id.base_next_tv_123).performClick();
		// The application counts as sent once the server holds a hobbyGroupUser row with this
		// reason; only then is the dialog confirmed.
		waitUntil("the application sent", () -> record("hobbyGroupUser", "applyReason", "练字十年") != null);
		confirm();
		assertTrue(apply.isFinishing());
		// The stored application has joinStatus "0", and passing the apply screen's result code
		// back turns the join button text to 申请中.
		assertEquals("0", record("hobbyGroupUser", "applyReason", "练字十年").optString("joinStatus"));
		shadowOf(info).receiveResult(applyIntent, shadowOf(apply).getResultCode(), null);
		assertEquals("申请中", ((TextView) info.findViewById(R.id.group_join_tv)).getText().toString());

		groups.findViewById(R.id.group_mine_ll).performClick();
		waitUntil("my groups", () -> rows(list(groups, R.id.lv_refresh)) == 2);
		GroupInfoActivity mine = detail(groups, "摄影沙龙");
		// For a group the user is in, the quit button is visible; quitting asks for confirmation,
		// shows a toast and closes the page.
		assertEquals(View.VISIBLE, mine.findViewById(R.id.group_quit_ll).getVisibility());
		mine.findViewById(R.id.group_quit_ll).performClick();
		confirm();
		toast("已退出该群租");
		assertTrue(mine.isFinishing());
		// After quitting, group 3 keeps one member row in the store.
		assertEquals(1, server.store().where("hobbyGroupUser", "hobbyGroupId", "3").size());
	}

	/** From a group of mine: its members (owner first, letter bar), dynamics page by page, pictures. */
	@Test
	public void membersDynamicsAndPictures() {
		login("zhangsan", "123456");
		GroupMainActivity groups = groups("group", 3);
		groups.findViewById(R.id.group_mine_ll).performClick();
		waitUntil("my groups", () -> rows(list(groups, R.id.lv_refresh)) == 2);
		GroupInfoActivity info = detail(groups, "摄影沙龙");

		info.findViewById(R.id.group_member_num_pic_ll).performClick();
		GroupMemberViewActivity members = next(info, GroupMemberViewActivity.class);
		final ListView people = (ListView) members.findViewById(R.id.expandlist);
		// rowTexts yields five texts for the four rows, in the asserted order, so the owner
		// section comes before the letter section.
		waitUntil("the members", () -> rows(people) == 4);
		assertEquals(Arrays.asList("群主", "李主席", "群主", "X", "小张"), rowTexts(people));
		View letters = members.findViewById(R.id.llv);
		long t = SystemClock.uptimeMillis();
		// The touch lands at 24.5/27 of the letter bar's height, the middle of the 25th of 27
		// equal bands, which must bring up X in the overlay.
		letters.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, letters.getHeight() * 24.5f / 27, 0));
		assertTrue(overlayShows("X", members));

		info.findViewById(R.id.lyt_memo).performClick();
		GroupDynamicMemoListActivity dynamics = next(info, GroupDynamicMemoListActivity.class);
		final ListView feed = list(dynamics, R.id.lv_refresh);
		// A page holds ten rows. Scrolling to row 9 puts the list at its end, so the upward drag
		// loads the second page, which adds the last two.
		waitUntil("the first page", () -> rows(feed) == 10);
		assertTrue(texts(dynamics).contains("兴趣沙龙动态"));
		assertTrue(rowTexts(feed).containsAll(Arrays.asList("第12期摄影作品点评", "2015-06-12 19:00:00")));
		feed.setSelection(9);
		waitUntil("the list at its end", () -> feed.getLastVisiblePosition() == 9);
		drag(dynamics.findViewById(R.id.lv_refresh), 400, 370, 100, 100);
		waitUntil("the second page", () -> rows(feed) == 12);
		assertTrue(rowTexts(feed).contains("第1期摄影作品点评"));
		// past the last page the rows loaded stay
		feed.setSelection(11);
		waitUntil("the list at its end", () -> feed.getLastVisiblePosition() == 11);
		final View refresh = dynamics.findViewById(R.id.lv_refresh);
		drag(refresh, 400, 370, 100, 100);
		// The scroll returning to 0 shows the pull-up finished even though no rows came, and the
		// count stays at 12.
		waitUntil("the pull-up ended", () -> refresh.getScrollY() == 0);
		assertEquals(View.VISIBLE, refresh.getVisibility());
		assertEquals(12, rows(feed));
		feed.setSelection(0);
		waitUntil("the list at its top", () -> feed.getFirstVisiblePosition() == 0);
		// A pull-down at the top reloads from the first page, so the list drops back to ten rows.
		drag(dynamics.findViewById(R.id.lv_refresh), 100, 130, 400, 400);
		waitUntil("the first page again", () -> rows(feed) == 10);

		info.findViewById(R.id.group_info_gpics_ll).performClick();
		GroupImagesActivity pictures = next(info, GroupImagesActivity.class);
		GridView grid = ((PullToRefreshGridView) pictures.findViewById(R.id.gv_images)).getRefreshableView();
		// The grid has its two pictures without waiting, and a pull-up adds none.
		assertEquals(2, rows(grid));
		drag(pictures.findViewById(R.id.gv_images), 400, 370, 100, 100);
		assertEquals(2, rows(grid));
		// Clicking the second picture opens the photo viewer at order 1 with the full list, whose
		// second URL ends in pic_2.png.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		Intent viewer = shadowOf(pictures).getNextStartedActivity();
		assertEquals(PhotoViewPagerActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(1, viewer.getIntExtra("order", -1));
		assertTrue(viewer.getStringArrayListExtra("piclist").get(1).endsWith("/appweb/contact/pic_2.png"));
	}

	/** The letter overlay the member list puts in its own window shows the letter. */
	private static boolean overlayShows(String letter, Activity screen) {
		// The letter overlay is added to the window manager outside the activity's view tree, so
		// the shadow window manager's views are searched for a visible TextView holding the
		// letter.
		ShadowWindowManagerImpl wm = Shadow.extract(screen.getSystemService(Context.WINDOW_SERVICE));
		List<View> views = wm.getViews();
		for (View v : views) {
			if (v instanceof TextView && v.getVisibility() == View.VISIBLE && letter.equals(((TextView) v).getText().toString())) {
				return true;
			}
		}
		return false;
	}
}
