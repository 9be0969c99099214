/*
 * Tests the contact hub and the union-activity screens against the test server. It covers the
 * hub's banner load and its login gating, the activity list, search and detail, liking, joining
 * with a note and quitting, the server's refusals of a join, and comments with a picture picked
 * from the album. Screens are chained by taking the intent each screen started and building the
 * next activity from it. Results are handed back with receiveResult, so every step needs the
 * previous screen to have started its successor. Server state is read and changed directly through
 * server.store() and record to set up or check each case.
 */
package com.galdefen.business.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.base.widget.gallery.PickPhotoActivity;
import com.galdefen.base.widget.gallery.photoview.PhotoViewPagerActivity;
import com.galdefen.business.contact.view.activity.ActApplyActivity;
import com.galdefen.business.contact.view.activity.ActContentActivity;
import com.galdefen.business.contact.view.activity.ActMainActivity;
import com.galdefen.business.contact.view.activity.ActRemarkEditActivity;
import com.galdefen.business.contact.view.activity.ActRemarkListActivity;
import com.galdefen.business.contact.view.activity.ActSearchActivity;
import com.galdefen.business.contact.view.activity.ContactMainActivity;
import com.galdefen.wisco.R;

/** The contact hub and the union activities. */
public class UnionActivityTest extends ContactTest {
	/**
	 * Kept as a plain class name because the login screen's class is not imported here; it is
	 * compared with the component of the started intent.
	 */
	private static final String LOGIN = "com.galdefen.business.mine.view.activity.LoginActivity";

	/** The banner items of class 144 arrive and are kept; only the mailbox tile needs no login. */
	@Test
	public void hubShowsTheBannerAndAsksForALogin() {
		Activity hub = openFromHome(R.id.home_contact_rl, ContactMainActivity.class);
		assertTrue(texts(hub).contains("联沟通"));
		// count queries the local news_info table, so one row of class 144 shows the banner items
		// were fetched and also stored.
		waitUntil("the banner items", () -> count("news_info where info_cls = '144'") == 1);
		// Before login each of these four tiles must start the login screen instead of its own
		// target.
		for (int tile : new int[] { R.id.contanct_activity_ll, R.id.contanct_group_ll, R.id.contanct_survey_ll, R.id.contanct_studio_ll }) {
			hub.findViewById(tile).performClick();
			assertEquals(LOGIN, started(hub));
		}
		// The mailbox tile is checked after the loop because it opens its screen without a
		// session.
		hub.findViewById(R.id.contanct_mailbox_ll).performClick();
		assertEquals("com.galdefen.business.contact.view.activity.MailMainActivity", started(hub));

		login("zhangsan", "123456");
		hub.findViewById(R.id.contanct_studio_ll).performClick();
		// The intent itself is taken, not just its class name, so its "type" extra can be checked.
		Intent studio = shadowOf(hub).getNextStartedActivity();
		assertEquals("studio", studio.getStringExtra("type"));
		hub.findViewById(R.id.contanct_activity_ll).performClick();
		assertEquals(ActMainActivity.class.getName(), started(hub));
	}

	private static ActMainActivity activities() {
		final ActMainActivity screen = Robolectric.buildActivity(ActMainActivity.class).setup().get();
		// Four rows is the size of the newest list served here; waiting for them lets callers tap
		// rows at once.
		waitUntil("the newest activities", () -> rows(list(screen, R.id.ua_refresh_lv)) == 4);
		return screen;
	}

	/** Newest list with states, search, detail with its pictures and counts. */
	@Test
	public void listsSearchesAndShowsAnActivity() {
		login("zhangsan", "123456");
		ActMainActivity main = activities();
		List<String> rows = rowTexts(list(main, R.id.ua_refresh_lv));
		// rowTexts gathers the text of every row, so titles and sign-up states from different rows
		// are checked in one call.
		assertTrue(rows.toString(), rows.containsAll(java.util.Arrays.asList("职工篮球赛", "火热报名中", "已有1人报名参加",
				"报名人数已满", "我参与，我开心", "活动无需报名", "活动已结束")));
		main.findViewById(R.id.act_my).performClick();
		// Before any join, the my-activities tab is empty for user 1.
		waitUntil("my activities", () -> rows(list(main, R.id.ua_refresh_lv)) == 0);

		main.findViewById(R.id.base_search_iv_123).performClick();
		final ActSearchActivity search = next(main, ActSearchActivity.class);
		EditText box = (EditText) search.findViewById(R.id.base_search_edit_et);
		box.setText("篮球");
		// IME_ACTION_GO fires the search the way the keyboard's go key would.
		box.onEditorAction(EditorInfo.IME_ACTION_GO);
		final ListView found = (ListView) search.findViewById(R.id.base_serach_result_lv);
		waitUntil("the search result", () -> rows(found) == 1);
		assertTrue(rowTexts(found).contains("火热报名中"));
		tapItem(found, "职工篮球赛");
		final ActContentActivity detail = next(search, ActContentActivity.class);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.act_join_ll).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.act_quit_ll).getVisibility());
		// The counts arrive after the detail itself, so the test waits for the comment count
		// before it reads the like count.
		waitUntil("the counts", () -> "1".equals(((TextView) detail.findViewById(R.id.act_remark_num)).getText().toString()));
		assertEquals("1", ((TextView) detail.findViewById(R.id.act_zan_num)).getText().toString());
		assertTrue(texts(detail).containsAll(java.util.Arrays.asList("活动详情", "职工篮球赛", "职工体育馆", "公司工会")));
		View pictures = detail.findViewById(R.id.act_pic_ll);
		// Two picture views are shown; tapping the second should open the viewer at index 1 with
		// the whole picture list.
		assertEquals(2, ((android.view.ViewGroup) pictures).getChildCount());
		((android.view.ViewGroup) pictures).getChildAt(1).performClick();
		Intent viewer = shadowOf(detail).getNextStartedActivity();
		assertEquals(PhotoViewPagerActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(1, viewer.getIntExtra("order", 0));
		assertTrue(viewer.getStringArrayListExtra("piclist").get(1).endsWith("/apppic/contact/act_2.png"));
	}

	/**
	 * Taps the named row of the main list and builds the detail activity from the intent that the
	 * tap started.
	 */
	private static ActContentActivity detail(ActMainActivity main, String name) {
		tapItem(list(main, R.id.ua_refresh_lv), name);
		return next(main, ActContentActivity.class);
	}

	/** Like (twice), join with a note, then the activity is mine; quit it again. */
	@Test
	public void likesJoinsAndQuits() {
		login("zhangsan", "123456");
		ActMainActivity main = activities();
		ActContentActivity detail = detail(main, "职工篮球赛");
		detail.findViewById(R.id.act_zan_ll).performClick();
		toast("点赞成功");
		detail.findViewById(R.id.act_zan_ll).performClick();
		toast("亲，已经点过赞了");
		// The repeat like is refused, so the store holds two like rows (commonType 2): the one
		// already there plus the new one.
		assertEquals(2, server.store().where("activityCommon", "commonType", "2").size());

		assertEquals(View.VISIBLE, detail.findViewById(R.id.act_join_ll).getVisibility());
		detail.findViewById(R.id.act_join_ll).performClick();
		final ActApplyActivity apply = next(detail, ActApplyActivity.class);
		((EditText) apply.findViewById(R.id.act_join_edit)).setText("带上球鞋");
		apply.findViewById(R.id.act_join_commit).performClick();
		// Success is shown in a dialog, not a toast, so the text is read from the latest dialog's
		// decor view.
		waitUntil("the joined dialog", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
				&& texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("确定报名成功"));
		confirm();
		// Confirming the dialog closes both the apply screen and the detail behind it.
		assertTrue(detail.isFinishing() && apply.isFinishing());
		// The join note is stored as an activityCommon row, and the join itself as an activityJoin
		// row for user 1.
		waitUntil("the note", () -> record("activityCommon", "commonContent", "带上球鞋") != null);
		assertEquals("1", record("activityJoin", "userId", "1").optString("activityId"));

		// After the join, the apply screen starts the list again with an intent that opens it on
		// the user's own activities.
		Intent mine = shadowOf(apply).getNextStartedActivity();
		final ActMainActivity myList = Robolectric.buildActivity(ActMainActivity.class, mine).setup().get();
		waitUntil("my activities", () -> rows(list(myList, R.id.ua_refresh_lv)) == 1);
		final ActContentActivity mineDetail = detail(myList, "职工篮球赛");
		assertEquals(View.VISIBLE, mineDetail.findViewById(R.id.act_quit_ll).getVisibility());
		mineDetail.findViewById(R.id.act_quit_ll).performClick();
		confirm();
		toast("活动报名已取消");
		// Quitting removes the activityJoin row, and the detail offers join again.
		assertNull(record("activityJoin", "userId", "1"));
		assertEquals(View.VISIBLE, mineDetail.findViewById(R.id.act_join_ll).getVisibility());
	}

	/** The refusals of a join: full by now, needs no sign-up by now, joined already elsewhere. */
	@Test
	public void joinRefusals() throws Exception {
		login("zhangsan", "123456");
		ActContentActivity detail = detail(activities(), "职工篮球赛");
		// The puts below change this stored record in place, and each later join sees the changed
		// values.
		JSONObject basketball = record("activity", "activityId", "1");

		// A cap of 1 makes the activity full, so the join is refused.
		basketball.put("activityMobileImport", 1);
		assertEquals(Activity.RESULT_CANCELED, join(detail, "名额已满"));
		// The cap is raised back to 10 so that the next refusal comes only from the inserted join
		// by user 1.
		basketball.put("activityMobileImport", 10);
		server.store().insert("activityJoin", new JSONObject().put("activityId", "1").put("userId", "1"));
		assertEquals(Activity.RESULT_CANCELED, join(detail, "亲，活动已经报名啦"));
		basketball.put("activityNeedImport", 2);
		// This refusal still ends the apply screen with RESULT_OK, unlike the two before it.
		assertEquals(Activity.RESULT_OK, join(detail, "活动无需报名"));
	}

	/**
	 * Opens the apply screen, submits without a note, expects the refusal toast and a finished
	 * screen, and returns the result code so callers can tell an OK finish from a canceled one.
	 */
	private static int join(ActContentActivity detail, String refusal) {
		detail.findViewById(R.id.act_join_ll).performClick();
		final ActApplyActivity apply = next(detail, ActApplyActivity.class);
		apply.findViewById(R.id.act_join_commit).performClick();
		toast(refusal);
		assertTrue(apply.isFinishing());
		return shadowOf(apply).getResultCode();
	}

	/** The comments with their pictures; a new comment with a picture from the album. */
	@Test
	public void commentsWithPictures() throws Exception {
		// Storage must be mounted for the photo file to be written and for the album to list it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/ball.png");
		photo.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// A real 40x30 PNG is written so that the picker gets an image it can decode.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The photo path is set before the provider is registered under MediaStore.AUTHORITY, so
		// the album's media queries find this file.
		MediaStoreOfThePhone.photo = photo.getAbsolutePath();
		Robolectric.setupContentProvider(MediaStoreOfThePhone.class, MediaStore.AUTHORITY);
		login("zhangsan", "123456");
		ActContentActivity detail = detail(activities(), "职工篮球赛");
		detail.findViewById(R.id.act_remark_ll).performClick();
		final ActRemarkListActivity comments = next(detail, ActRemarkListActivity.class);
		final ListView list = list(comments, R.id.ua_remark_refresh_lv);
		waitUntil("the comments", () -> rows(list) == 1);
		assertTrue(rowTexts(list).containsAll(java.util.Arrays.asList("李四", "来自热轧厂", "06-03 10:20", "期待比赛！")));

		comments.findViewById(R.id.act_remark_remark).performClick();
		// peek leaves the intent queued so next() can still build the edit screen; the peeked
		// intent is kept to return the edit result to the list later.
		Intent editIntent = shadowOf(comments).peekNextStartedActivity();
		ActRemarkEditActivity edit = next(comments, ActRemarkEditActivity.class);
		GridView grid = (GridView) edit.findViewById(R.id.act_remark_pic_gv);
		// The last grid cell is the add-picture cell, at position count-1; with no pictures yet it
		// is the only cell.
		grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
		Intent pickIntent = shadowOf(edit).getNextStartedActivity();
		PickPhotoActivity pick = Robolectric.buildActivity(PickPhotoActivity.class, pickIntent).setup().get();
		GridView album = (GridView) pick.findViewById(R.id.image_gridView);
		album.performItemClick(null, 0, 0);
		pick.findViewById(R.id.pick_button_right).performClick();
		// The picker's result goes to the edit screen, and the grid grows to 2 cells: the picked
		// photo plus the add cell.
		shadowOf(edit).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		assertEquals(2, grid.getAdapter().getCount());

		((EditText) edit.findViewById(R.id.act_remark_edit_et)).setText("球场见！");
		edit.findViewById(R.id.base_next_tv_123).performClick();
		confirm();
		toast("发表成功");
		JSONObject stored = record("activityCommon", "commonContent", "球场见！");
		// ext1 of the stored comment names the uploaded picture, and the server store must hold
		// that file.
		assertNotNull(server.store().file(stored.optString("ext1")));
		assertEquals("1", stored.optString("commonCreator"));

		// Handing the edit result back to the list starts its reload; idling the main looper for a
		// second lets delayed posts run before the wait for two rows.
		shadowOf(comments).receiveResult(editIntent, shadowOf(edit).getResultCode(), null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitUntil("the new comment listed", () -> rows(list) == 2);
		assertTrue(rowTexts(list).contains("球场见！"));
		assertFalse(comments.isFinishing());
	}
}
