/*
 * Exercises the training-meeting screens. meetings() logs in, starts MeetingMainActivity and waits
 * for a known meeting, and open() follows a list tap into MeetingContentActivity. The scan helpers
 * start the list's QR scanner and feed a generated frame to the scanner's private camera through
 * reflection. They then pass the scanner's result back with receiveResult, as the framework would
 * on return. The tests check the lists and search, likes and comments, sign-in by code, and
 * attachment downloads, reading the server store after each action.
 */
package com.galdefen.business.eclass;

import static com.galdefen.business.eclass.EclassFolderTest.row;
import static com.galdefen.business.eclass.EclassFolderTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.base.widget.gallery.photoview.PhotoViewPagerActivity;
import com.galdefen.base.widget.zxing.MipcaActivityCapture;
import com.galdefen.business.eclass.view.activity.LearnRemarkActivity;
import com.galdefen.business.eclass.view.activity.MeetingContentActivity;
import com.galdefen.business.eclass.view.activity.MeetingDownFileActivity;
import com.galdefen.business.eclass.view.activity.MeetingMainActivity;
import com.galdefen.business.eclass.view.activity.MeetingSearchActivity;
import com.galdefen.test.AppTest;
import com.galdefen.wisco.R;

/** Training meetings against the backend stand-in. */
public class MeetingTest extends AppTest {

	static MeetingMainActivity meetings() {
		// The login comes first, so the "my meetings" tab can list this user's meetings.
		login("zhangsan", "123456");
		final MeetingMainActivity main = Robolectric.buildActivity(MeetingMainActivity.class).setup().get();
		waitUntil("the meetings", () -> texts(main).contains("安全生产培训会"));
		return main;
	}

	/** Taps the meeting in the list and follows to its detail. */
	static MeetingContentActivity open(MeetingMainActivity main, String name) {
		ListView list = list(main, R.id.lv_refresh);
		// The row is found among the shown rows by its name; its view is passed as the clicked
		// item.
		list.performItemClick(row(list, name), 0, 0);
		final MeetingContentActivity detail = next(main, MeetingContentActivity.class);
		// The detail loads after start, so the test polls until the meeting's name is on screen.
		waitUntil("the detail", () -> texts(detail).contains(name));
		return detail;
	}

	/** The newest and my meetings; a search opens the found meeting. */
	@Test
	public void meetingListsAndSearch() {
		final MeetingMainActivity main = meetings();
		// The newest list holds 3 meetings, with their attendance counts shown.
		assertEquals(3, rows(list(main, R.id.lv_refresh)));
		assertTrue(texts(main).containsAll(List.of("培训会议", "厂部三楼会议室", "2人出席", "班组长管理培训", "0人出席")));
		main.findViewById(R.id.eclass_meeting_mine_ll).performClick();
		// The "mine" tab reloads the same list view, which drops to 1 row.
		waitUntil("my meetings", () -> rows(list(main, R.id.lv_refresh)) == 1);
		assertTrue(texts(main).contains("安全生产培训会"));

		main.findViewById(R.id.base_search_iv_123).performClick();
		final MeetingSearchActivity search = next(main, MeetingSearchActivity.class);
		EditText box = (EditText) search.findViewById(R.id.base_search_edit_et);
		box.setText("班组");
		box.onEditorAction(EditorInfo.IME_ACTION_GO);
		final ListView result = (ListView) search.findViewById(R.id.base_serach_result_lv);
		// Exactly one meeting matches the word, and tapping it opens that meeting's detail from
		// the search screen.
		waitUntil("the result", () -> result.getCount() == 1 && texts(search).contains("班组长管理培训"));
		result.performItemClick(row(result, "班组长管理培训"), 0, 0);
		final MeetingContentActivity detail = next(search, MeetingContentActivity.class);
		waitUntil("the detail", () -> texts(detail).contains("职工培训中心201"));
	}

	/** The detail with its pictures, a like (twice), the comments. */
	@Test
	public void detailLikeAndComments() {
		final MeetingContentActivity detail = open(meetings(), "安全生产培训会");
		// The counts fill in after the detail text, so the test waits for a like count of 1 before
		// checking the rest.
		waitUntil("the counts", () -> text(detail, R.id.act_zan_num).equals("1"));
		assertTrue(texts(detail).containsAll(List.of("会议详情", "厂部三楼会议室", "热轧厂工会", "2人出席", "已签到")));
		assertEquals("1", text(detail, R.id.act_remark_num));
		LinearLayout pictures = (LinearLayout) detail.findViewById(R.id.act_pic_ll);
		// Two pictures are shown. Tapping the second starts the photo pager with the whole picture
		// list and order 1, the tapped index; the -1 default would expose a missing extra.
		assertEquals(2, pictures.getChildCount());
		pictures.getChildAt(1).performClick();
		Intent photos = shadowOf(detail).getNextStartedActivity();
		assertEquals(PhotoViewPagerActivity.class.getName(), photos.getComponent().getClassName());
		assertTrue(photos.getStringArrayListExtra("piclist").get(1).endsWith("/appweb/train/hall_101.png"));
		assertEquals(1, photos.getIntExtra("order", -1));

		detail.findViewById(R.id.act_zan_ll).performClick();
		// The like raises the count from 1 to 2.
		waitUntil("liked", () -> text(detail, R.id.act_zan_num).equals("2"));
		assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.act_zan_ll).performClick();
		// The second tap is refused, and the store holds 2 like records, matching the count shown.
		waitUntil("liked again", () -> "亲，已经点过赞了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, server.store().where("trainAppraise", "commonType", "2").size());

		detail.findViewById(R.id.act_remark_ll).performClick();
		final LearnRemarkActivity remarks = next(detail, LearnRemarkActivity.class);
		waitUntil("the comments", () -> texts(remarks).containsAll(List.of("案例讲得很实在。", "李四")));
		((EditText) remarks.findViewById(R.id.eclass_remark_edit_et)).setText("下次还来");
		remarks.findViewById(R.id.eclass_remark_send_tv).performClick();
		waitUntil("posted", () -> "发表成功".equals(ShadowToast.getTextOfLatestToast()));
		// The new comment's creator, stored under the comonCreator key, is user 1.
		assertEquals("1", server.store().find("trainAppraise", "commonContent", "下次还来").optString("comonCreator"));
		// Idling 600 ms lets the list run its own delayed pull-down, so the reload can show the
		// new comment.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		waitUntil("the reloaded comments", () -> texts(remarks).contains("下次还来"));
	}

	/** Taps the scan icon, shows the scanner the code and hands its answer back; returns the dialog text. */
	private static String scan(MeetingMainActivity main, String code) throws Exception {
		hand(main, code);
		// hand() reset the dialog shadow, so the first dialog that appears is the answer to this
		// code; its tv_content text is returned.
		waitUntil("the answer", () -> ShadowDialog.getLatestDialog() != null);
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString();
	}

	/** Taps the scan icon, shows the scanner the code and hands its answer back to the list. */
	private static void hand(MeetingMainActivity main, String code) throws Exception {
		main.findViewById(R.id.iv_scan).performClick();
		// The scan icon starts the scanner for a result. Its recorded intent is reused both to
		// build the scanner and to route the answer back.
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(MipcaActivityCapture.class.getName(), started.intent.getComponent().getClassName());
		final MipcaActivityCapture scanner = Robolectric.buildActivity(MipcaActivityCapture.class, started.intent).setup().get();
		// The scanner's camera is in a private field, read through reflection so that a frame can
		// be pushed into its preview callback.
		Field field = MipcaActivityCapture.class.getDeclaredField("camera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(scanner);
		// The frame is built at the camera's own preview size, so the decoder reads it as a real
		// preview.
		shadowOf(camera).invokePreviewCallback(frame(code, camera.getParameters().getPreviewSize()));
		// The scanner finishes once it has decoded the code.
		waitUntil("the code read", scanner::isFinishing);
		// Resetting here drops dialogs from earlier scans before the answer arrives.
		ShadowDialog.reset();
		// receiveResult delivers the scanner's result code and intent to the list's
		// onActivityResult, which sends the sign-in.
		shadowOf(main).receiveResult(started.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
	}

	/** The meeting's QR code signs in once; again it is refused as signed, a wrong code fails. */
	@Test
	public void qrSignIn() throws Exception {
		MeetingMainActivity main = meetings();
		// The first scan of meeting 102 signs in, and the store records user 1 for it.
		assertEquals("签到成功！", scan(main, "{\"businessId\":\"102\",\"signCode\":\"bz102q\"}"));
		assertEquals("1", server.store().find("trainSign", "trainId", "102").optString("userId"));
		// The same code again is refused as already signed, and a code for another meeting fails.
		assertEquals("已签到，请勿重复签到！", scan(main, "{\"businessId\":\"102\",\"signCode\":\"bz102q\"}"));
		assertEquals("签到失败，请重新扫描二维码！", scan(main, "{\"businessId\":\"103\",\"signCode\":\"bz102q\"}"));
		// User 1 has two sign-in records in all, so neither the refused scan nor the failed one
		// adds a record.
		assertEquals(2, server.store().where("trainSign", "userId", "1").size());

		// left before the answer: the sign-in is kept and no dialog comes up on the closed list
		hand(main, "{\"businessId\":\"103\",\"signCode\":\"xy103m\"}");
		// The list is finished right after handing over the code, before the answer can show.
		main.finish();
		waitUntil("the sign-in kept", () -> server.store().where("trainSign", "userId", "1").size() == 3);
		// Half a second of wall time passes after the record is kept, so a late answer handler has
		// had time to run. No dialog may exist afterwards, since hand() reset the shadow.
		final long handled = System.currentTimeMillis() + 500;
		waitUntil("the answer handled", () -> System.currentTimeMillis() > handled);
		assertNull(ShadowDialog.getLatestDialog());
	}

	/** Attachments only after signing in; then one downloads and is counted. */
	@Test
	public void attachmentsAfterSignIn() {
		// External storage is reported as mounted, so the download has somewhere to write.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MeetingMainActivity main = meetings();
		final MeetingContentActivity unsigned = open(main, "班组长管理培训");
		waitUntil("the sign state", () -> texts(unsigned).contains("未签到"));
		// For an unsigned meeting, the download tap shows the refusal toast and starts no
		// activity.
		unsigned.findViewById(R.id.meeting_down_file_tv).performClick();
		waitUntil("refused", () -> "签到之后才能下载".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, shadowOf(unsigned).getNextStartedActivity());

		final MeetingContentActivity signed = open(main, "安全生产培训会");
		waitUntil("the sign state", () -> texts(signed).contains("已签到"));
		signed.findViewById(R.id.meeting_down_file_tv).performClick();
		final MeetingDownFileActivity files = next(signed, MeetingDownFileActivity.class);
		final ListView list = (ListView) files.findViewById(R.id.eclass_down_lv);
		waitUntil("the attachments", () -> texts(files).contains("安全培训课件.txt"));
		View file = row(list, "安全培训课件.txt").findViewById(R.id.eclass_file_down_ll);
		file.performClick();
		// a second tap while it downloads starts no second download
		file.performClick();
		waitUntil("the download", () -> texts(row(list, "安全培训课件.txt")).contains("点击打开"));
		// A single download record for file 101 confirms that only one download ran.
		assertEquals(1, server.store().where("eclassDown", "eClassId", "101").size());
	}
}
