/*
 * Exercises the learning-material folder screens. folders() logs in and starts EclassMainActivity
 * with a type extra, where "2" gives the team-learning title. Static helpers count list rows, find
 * a shown row by its text and pull a list up to load the next page; MeetingTest imports rows and
 * row. The tests cover paging and collecting, search, an attachment download that fails against a
 * closed port and one that succeeds, and comment posting. Each one checks the server store's
 * records afterwards. Helpers such as login, waitUntil, texts, text, list, next, drag and server
 * are inherited from AppTest.
 */
package com.galdefen.business.eclass;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.galdefen.base.Common;
import com.galdefen.base.widget.pullRefresh.PullToRefreshListView;
import com.galdefen.business.eclass.view.activity.EclassFileDownActivity;
import com.galdefen.business.eclass.view.activity.EclassFileSearchActivity;
import com.galdefen.business.eclass.view.activity.EclassMainActivity;
import com.galdefen.business.eclass.view.activity.LearnRemarkActivity;
import com.galdefen.test.AppTest;
import com.galdefen.wisco.R;

/** Reading folders against the backend stand-in. */
public class EclassFolderTest extends AppTest {

	static EclassMainActivity folders(String type) {
		// Each call logs in again. The activity is built and started, but callers wait for its
		// content themselves.
		login("zhangsan", "123456");
		Intent intent = new Intent().putExtra("type", type);
		return Robolectric.buildActivity(EclassMainActivity.class, intent).setup().get();
	}

	/** The rows of a list, without header and footer. */
	static int rows(ListView list) {
		// getCount includes header and footer views, so both are subtracted. A count of 12 with
		// one header and one footer gives 10 rows.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The shown row of the list that holds the text. */
	static View row(ListView list, String text) {
		// Only views currently laid out are searched, so a row scrolled off screen is not found.
		// If nothing matches, an AssertionError names the text instead of returning null.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + text);
	}

	static void pullUp(PullToRefreshListView view) {
		ListView list = view.getRefreshableView();
		// Selecting the last item scrolls the list to its end, and idling the main looper lays it
		// out. The drag therefore starts at the bottom, where a pull-up loads more.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		drag(view, 400, 380, 100, 100);
	}

	/** The newest folders page by page, collect (twice), the collection tab; team learning. */
	@Test
	public void folderListsPagingAndCollect() throws Exception {
		final EclassMainActivity main = folders("1");
		final PullToRefreshListView refresh = (PullToRefreshListView) main.findViewById(R.id.lv_refresh);
		final ListView list = refresh.getRefreshableView();
		waitUntil("the newest folders", () -> texts(main).contains("安全生产操作规程"));
		assertTrue(texts(main).containsAll(List.of("阅读资料", "规章制度", "2015-06-30", "下载 2 次")));
		// The first page holds 10 rows. After the pull-up there are 12, so the second page adds 2.
		assertEquals(10, rows(list));
		pullUp(refresh);
		waitUntil("the second page", () -> rows(list) == 12);

		// The list is scrolled back and laid out, because row() sees only shown rows and the
		// folder is near the top.
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		row(list, "安全生产操作规程").findViewById(R.id.eclass_favor_ll).performClick();
		waitUntil("collected", () -> "资料收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// One collection record for folder 1 after the first tap.
		assertEquals(1, server.store().where("eclassCollect", "eClassId", "1").size());
		row(list, "安全生产操作规程").findViewById(R.id.eclass_favor_ll).performClick();
		waitUntil("collected again", () -> "资料重复收藏".equals(ShadowToast.getTextOfLatestToast()));
		// The second tap gets the duplicate toast, and the store still holds a single record.
		assertEquals(1, server.store().where("eclassCollect", "eClassId", "1").size());

		main.findViewById(R.id.eclass_file_mine).performClick();
		// The collection tab reloads the same list view, which then shows 2 rows.
		waitUntil("my collection", () -> rows(list) == 2);
		assertTrue(texts(main).containsAll(List.of("安全生产操作规程", "职工岗位技能手册")));

		final EclassMainActivity group = folders("2");
		waitUntil("team learning", () -> texts(group).contains("轧钢班组学习材料"));
		// The type extra decides the title; for "2" it is the team-learning one, with 3 rows in
		// that activity's own list.
		assertEquals("班组学习", text(group, R.id.base_title_tv_search_123));
		assertEquals(3, rows(list(group, R.id.lv_refresh)));
	}

	/** A search by title opens the found folder's attachments and closes itself. */
	@Test
	public void searchOpensTheFoundFolder() {
		EclassMainActivity main = folders("1");
		main.findViewById(R.id.base_search_iv_123).performClick();
		final EclassFileSearchActivity search = next(main, EclassFileSearchActivity.class);
		EditText box = (EditText) search.findViewById(R.id.base_search_edit_et);
		box.setText("消防");
		box.onEditorAction(EditorInfo.IME_ACTION_GO);
		final ListView result = (ListView) search.findViewById(R.id.base_serach_result_lv);
		waitUntil("the result", () -> result.getCount() == 1 && texts(search).contains("消防安全知识"));
		// Tapping the result is expected to finish the search screen and start the download screen
		// from it.
		result.performItemClick(row(result, "消防安全知识"), 0, 0);
		assertTrue(search.isFinishing());
		Activity down = next(search, EclassFileDownActivity.class);
		assertTrue(texts(down).containsAll(List.of("附件下载", "消防安全知识.txt", "点击下载")));
	}

	/** An attachment downloads with progress, is counted on the server, and then opens. */
	@Test
	public void attachmentDownloadsAndOpens() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final EclassMainActivity main = folders("1");
		final ListView list = list(main, R.id.lv_refresh);
		waitUntil("the newest folders", () -> texts(main).contains("安全生产操作规程"));

		// with the server out of reach the download fails: the label comes back for another tap
		String reachable = Common.COMMON_PATH;
		// Binding port 0 lets the system choose a free port. Closing the socket leaves nothing
		// listening there, so requests to it are refused.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		// COMMON_PATH is a static field, so every request made from now on goes to the refused
		// port. The finally block restores it even if an assertion fails, so later steps and tests
		// reach the server again.
		Common.COMMON_PATH = "http://127.0.0.1:" + closed.getLocalPort();
		try {
			row(list, "安全生产操作规程").findViewById(R.id.eclass_down_ll).performClick();
			final ListView failing = (ListView) next(main, EclassFileDownActivity.class).findViewById(R.id.eclass_down_lv);
			row(failing, "安全生产操作规程.txt").findViewById(R.id.eclass_file_down_ll).performClick();
			// After the failure the download label is back, the progress bar is gone and the
			// static isDownloading counter is 0.
			waitUntil("the label back", () -> row(failing, "安全生产操作规程.txt").findViewById(R.id.eclass_file_down_tv).getVisibility() == View.VISIBLE);
			assertEquals(View.GONE, row(failing, "安全生产操作规程.txt").findViewById(R.id.eclass_file_down_bar).getVisibility());
			assertEquals(0, EclassFileDownActivity.isDownloading);
		} finally {
			Common.COMMON_PATH = reachable;
		}

		row(list, "安全生产操作规程").findViewById(R.id.eclass_down_ll).performClick();
		final EclassFileDownActivity down = next(main, EclassFileDownActivity.class);
		final ListView files = (ListView) down.findViewById(R.id.eclass_down_lv);
		// With the server reachable again, both attachments of the folder are listed, each with
		// its download label.
		assertTrue(texts(down).containsAll(List.of("安全生产操作规程.txt", "安全生产检查表.txt", "点击下载")));

		row(files, "安全生产操作规程.txt").findViewById(R.id.eclass_file_down_ll).performClick();
		// The download has finished once the row's label turns to the open label.
		waitUntil("the download", () -> texts(row(files, "安全生产操作规程.txt")).contains("点击打开"));
		// The local copy under the external storage cache folder must match the server's file byte
		// for byte.
		File local = new File(Environment.getExternalStorageDirectory(), "wisco/cache/安全生产操作规程.txt");
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/eclass/safety_rules.txt").toPath()),
				Files.readAllBytes(local.toPath()));
		// The store is expected to hold 3 download records for folder 1 at this point, and the
		// counter is back at 0.
		assertEquals(3, server.store().where("eclassDown", "eClassId", "1").size());
		assertEquals(0, EclassFileDownActivity.isDownloading);

		// A tap on a downloaded file opens it instead of downloading again: an ACTION_VIEW intent
		// whose data path is the local file.
		row(files, "安全生产操作规程.txt").findViewById(R.id.eclass_file_down_ll).performClick();
		Intent open = shadowOf(down).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(local.getAbsolutePath(), open.getData().getPath());
	}

	/** A folder's comments, an empty one refused, a new one posted and listed. */
	@Test
	public void folderCommentsListedAndPosted() throws Exception {
		final EclassMainActivity main = folders("1");
		final ListView list = list(main, R.id.lv_refresh);
		waitUntil("the newest folders", () -> texts(main).contains("安全生产操作规程"));
		row(list, "安全生产操作规程").findViewById(R.id.eclass_remark_ll).performClick();
		final LearnRemarkActivity remarks = next(main, LearnRemarkActivity.class);
		waitUntil("the comments", () -> texts(remarks).contains("第三章要重点学习。"));
		assertTrue(texts(remarks).containsAll(List.of("评论列表", "李四", "热轧厂", "规程写得很细，大家都看看。")));

		// Sending with an empty editor is refused with a toast.
		remarks.findViewById(R.id.eclass_remark_send_tv).performClick();
		waitUntil("refused", () -> "还是说点什么吧".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) remarks.findViewById(R.id.eclass_remark_edit_et)).setText("学完了，收获很大");
		remarks.findViewById(R.id.eclass_remark_send_tv).performClick();
		waitUntil("posted", () -> "发表成功".equals(ShadowToast.getTextOfLatestToast()));
		// The stored comment is found by its text; its user id is 1, the logged-in user.
		JSONObject stored = server.store().find("eclassAppraise", "eAppraiseMemo", "学完了，收获很大");
		assertEquals("1", stored.optString("eAppraiseUserid"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the list's own pull-down
		// After the delayed reload the new comment is listed together with its author's name.
		waitUntil("the reloaded comments", () -> texts(remarks).containsAll(List.of("学完了，收获很大", "张三")));
	}
}
