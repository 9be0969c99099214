/*
 * Tests the per-user lists opened from the Mine tab: chairman and party mailbox questions,
 * downloaded files, training meetings, activities, groups and studios, and applications. Each test
 * logs in, opens the tab through mineTab and taps a row. It then checks that only the user's own
 * records appear and that tapping one opens the right detail screen with the right extras. The
 * download test first downloads a party learning attachment, so the download list has exactly one
 * row to open and delete.
 */
package com.galdefen.business.mine;

import static com.galdefen.business.mine.MineTabTest.mineTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.base.Constants;
import com.galdefen.business.chat.activity.ChatActivity;
import com.galdefen.business.contact.domain.ActBean;
import com.galdefen.business.contact.view.activity.ActContentActivity;
import com.galdefen.business.contact.view.activity.MailContentActivity;
import com.galdefen.business.eclass.view.activity.MeetingContentActivity;
import com.galdefen.business.help.view.activity.AssistPersonViewActivity;
import com.galdefen.business.help.view.activity.LoanPersonMainActivity;
import com.galdefen.business.mine.view.activity.MineGroupActivity;
import com.galdefen.business.mine.view.activity.MineGroupInterestActivity;
import com.galdefen.business.mine.view.activity.MinePartyMailActivity;
import com.galdefen.business.mine.view.activity.MineStudioActivity;
import com.galdefen.business.mine.view.activity.UserMyActActivity;
import com.galdefen.business.mine.view.activity.UserMyApplyActivity;
import com.galdefen.business.mine.view.activity.UserMyDownActivity;
import com.galdefen.business.mine.view.activity.UserMyMsgActivity;
import com.galdefen.business.mine.view.activity.UserMyTrainingActivity;
import com.galdefen.business.mine.view.activity.UserPartyApplyActivity;
import com.galdefen.business.party.view.activity.PartyLearnActivity;
import com.galdefen.business.party.view.activity.PartyLearnContentActivity;
import com.galdefen.business.party.view.activity.PartyMailContentActivity;
import com.galdefen.business.sys.view.activity.MainActivity;
import com.galdefen.test.AppTest;
import com.galdefen.wisco.R;

/** The "my" lists the Mine tab opens, answered from the records the other parts keep. */
public class MyListsTest extends AppTest {

	/** The Mine tab of a logged-in user, its row tapped and the screen it opened. */
	private static <T extends Activity> T openRow(String account, String password, int row, Class<T> screen) {
		// Login comes before mineTab, so the tab is built already logged in.
		login(account, password);
		MainActivity main = mineTab();
		main.findViewById(row).performClick();
		return next(main, screen);
	}

	@Test
	public void myChairmanAndPartyMailboxQuestions() {
		final UserMyMsgActivity msgs = openRow("zhangsan", "123456", R.id.user_main_msg_rl, UserMyMsgActivity.class);
		waitUntil("the replied questions", () -> texts(msgs).contains("今年的高温补贴什么时候发放？"));
		// The pull-down refresh must keep the replied questions and still leave out the unreplied
		// one.
		pullDown(msgs.findViewById(R.id.user_my_msg_refresh_lv));
		assertTrue(texts(msgs).contains("车间的防护手套可以换成防滑的吗？"));
		assertFalse(texts(msgs).contains("夜班津贴的标准是多少？"));
		// The unreplied filter swaps the list: the unreplied question appears and the replied ones
		// vanish.
		msgs.findViewById(R.id.mail_unreplied).performClick();
		waitUntil("the unreplied question", () -> texts(msgs).contains("夜班津贴的标准是多少？"));
		assertFalse(texts(msgs).contains("今年的高温补贴什么时候发放？"));
		tapRow(list(msgs, R.id.user_my_msg_refresh_lv), "夜班津贴的标准是多少？");
		assertTrue(texts(next(msgs, MailContentActivity.class)).contains("夜班津贴的标准是多少？"));

		// A new MainActivity is built for the party mailbox row; the login from before still
		// holds.
		MainActivity main = mineTab();
		main.findViewById(R.id.user_main_party_apply_rl).performClick();
		final MinePartyMailActivity party = next(main, MinePartyMailActivity.class);
		waitUntil("my party questions", () -> texts(party).contains("入党积极分子的培养考察期一般是多久？"));
		assertTrue(texts(party).contains("党员在外地出差期间如何参加组织生活？"));
		// Another member's party question must be left out.
		assertFalse(texts(party).contains("基层党支部换届选举应当提前多长时间报告上级党组织？"));
		tapRow(list(party, R.id.lv_refresh), "党员在外地出差期间如何参加组织生活？");
		assertTrue(texts(next(party, PartyMailContentActivity.class)).containsAll(List.of("张三的提问", "党员在外地出差期间如何参加组织生活？")));
	}

	@Test
	public void myDownloadsOpenAndDelete() {
		// A phone keeps one external storage: the one Constants took its download folder from when
		// it was first loaded (in an earlier test on this host), with nothing downloaded yet.
		File folder = new File(Constants.DOWN_PATH);
		// DOWN_PATH sits two levels below the storage root, so setting its grandparent as the root
		// makes the app's download path resolve to the same folder.
		ShadowEnvironment.setExternalStorageDirectory(folder.getParentFile().getParentFile().toPath());
		// Marked mounted so the app treats external storage as available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Empties the folder so the download list starts with no rows. The exists check avoids
		// calling listFiles on a missing folder.
		for (File f : folder.exists() ? folder.listFiles() : new File[0]) {
			f.delete();
		}
		login("zhangsan", "123456");
		final PartyLearnActivity learn = Robolectric.buildActivity(PartyLearnActivity.class).setup().get();
		waitUntil("the learning list", () -> texts(learn).contains("学习党章 做合格党员"));
		tapRow(list(learn, R.id.lv_refresh), "学习党章 做合格党员");
		final PartyLearnContentActivity article = next(learn, PartyLearnContentActivity.class);
		final ListView files = (ListView) article.findViewById(R.id.listview);
		waitUntil("the attachment", () -> texts(article).contains("党章学习要点.txt"));
		// Child 0 is the first visible attachment row; its download button starts the transfer.
		files.getChildAt(0).findViewById(R.id.eclass_file_down_ll).performClick();
		// The row's text turns to 点击打开 once the file is saved, so it is polled until the download
		// completes.
		waitUntil("the download", () -> "点击打开".contentEquals(((TextView) files.getChildAt(0).findViewById(R.id.eclass_file_down_tv)).getText()));

		MainActivity main = mineTab();
		main.findViewById(R.id.user_main_down_rl).performClick();
		UserMyDownActivity downs = next(main, UserMyDownActivity.class);
		ListView rows = list(downs, R.id.lv_refresh);
		// Exactly one row, the file just downloaded, which shows the folder was emptied first.
		assertEquals(1, rows.getChildCount());
		assertTrue(texts(downs).contains("党章学习要点.txt"));
		rows.getChildAt(0).findViewById(R.id.user_setting_down_view_tv).performClick();
		Intent open = shadowOf(downs).getNextStartedActivity();
		File file = new File(open.getData().getPath());
		assertEquals("党章学习要点.txt", file.getName());
		// Equal lengths with the server's file show the whole file was written.
		assertEquals(server.store().file("party/dangzhang.txt").length(), file.length());
		rows.getChildAt(0).findViewById(R.id.user_setting_down_delete_tv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_button_ok).performClick();
		// Confirming the dialog deletes the file at once. Idling then lets the list refresh drop
		// the row.
		assertFalse(file.exists());
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(texts(downs).contains("党章学习要点.txt"));
	}

	@Test
	public void myTraining() {
		final UserMyTrainingActivity training = openRow("zhangsan", "123456", R.id.user_main_training_rl, UserMyTrainingActivity.class);
		waitUntil("my training", () -> texts(training).contains("安全生产培训会"));
		// A training that does not belong to this user must not be listed.
		assertFalse(texts(training).contains("班组长管理培训"));
		tapRow(list(training, R.id.lv_refresh), "安全生产培训会");
		Intent meeting = shadowOf(training).peekNextStartedActivity();
		assertEquals(0, meeting.getIntExtra("type", -1));
		// A training row opens MeetingContentActivity with type 0 and status 0. The id extra "101"
		// is checked after next has taken the start request.
		assertEquals(0, meeting.getIntExtra("status", -1));
		final MeetingContentActivity detail = next(training, MeetingContentActivity.class);
		assertEquals("101", meeting.getStringExtra("id"));
		waitUntil("the meeting", () -> texts(detail).contains("厂部三楼会议室"));
	}

	@Test
	public void myActivities() {
		final UserMyActActivity acts = openRow("lisi", "admin888", R.id.user_main_act_rl, UserMyActActivity.class);
		waitUntil("my activities", () -> texts(acts).containsAll(List.of("职工篮球赛", "读书分享会")));
		// An activity lisi has not joined must be left out.
		assertFalse(texts(acts).contains("健步走活动"));
		assertTrue(texts(acts).contains("火热报名中"));
		tapRow(list(acts, R.id.lv_refresh), "职工篮球赛");
		Intent detail = shadowOf(acts).peekNextStartedActivity();
		// Activity rows open ActContentActivity with type 1 and the ActBean as the serializable
		// extra "content"; for the user's own activity, the quit button must be visible and
		// enabled.
		assertEquals(1, detail.getIntExtra("type", -1));
		assertEquals("职工篮球赛", ((ActBean) detail.getSerializableExtra("content")).getActName());
		ActContentActivity act = next(acts, ActContentActivity.class);
		assertEquals(View.VISIBLE, act.findViewById(R.id.act_quit_ll).getVisibility());
		assertTrue(act.findViewById(R.id.act_quit_ll).isEnabled());
	}

	@Test
	public void myGroupsAndStudiosOpenTheGroupChat() {
		login("zhangsan", "123456");
		MainActivity main = mineTab();
		dropChat();
		main.findViewById(R.id.user_main_group_rl).performClick();
		MineGroupActivity mine = next(main, MineGroupActivity.class);
		mine.findViewById(R.id.tv_group).performClick();
		final MineGroupInterestActivity groups = next(mine, MineGroupInterestActivity.class);
		waitUntil("my groups", () -> texts(groups).containsAll(List.of("户外沙龙", "摄影沙龙")));
		assertFalse(texts(groups).contains("书法沙龙"));
		tapRow(list(groups, R.id.lv_refresh), "户外沙龙");
		Intent chat = shadowOf(groups).peekNextStartedActivity();
		// Group rows start ChatActivity with chatType 2, group code "1" and the chat group id
		// "g-chat".
		assertEquals(2, chat.getIntExtra("chatType", -1));
		assertEquals("1", chat.getStringExtra("groupCode"));
		assertEquals("g-chat", chat.getStringExtra("groupId"));
		assertTrue(texts(next(groups, ChatActivity.class)).contains("户外沙龙"));

		mine.findViewById(R.id.tv_studio).performClick();
		final MineStudioActivity studios = next(mine, MineStudioActivity.class);
		waitUntil("my studios", () -> texts(studios).contains("技能创新工作室"));
		assertFalse(texts(studios).contains("节能降耗工作室"));
		tapRow(list(studios, R.id.lv_refresh), "技能创新工作室");
		// Studios open ChatActivity too and are told apart by their groupCode, here "4".
		assertEquals("4", next(studios, ChatActivity.class).getIntent().getStringExtra("groupCode"));
	}

	@Test
	public void myApplications() {
		final UserMyApplyActivity apply = openRow("zhangsan", "123456", R.id.user_main_apply_rl, UserMyApplyActivity.class);
		apply.findViewById(R.id.user_loan_apply_rl).performClick();
		final LoanPersonMainActivity loans = next(apply, LoanPersonMainActivity.class);
		waitUntil("my loans", () -> texts(loans).contains("QNDK201503051"));
		// The four assistance rows send index 1 to 4 in this order; for example, the medical row
		// sends 2, the category HubTest opens from its medical tile.
		int[] rows = { R.id.user_temp_assist_rl, R.id.user_medical_assist_rl, R.id.user_school_assist_rl, R.id.user_serious_assist_rl };
		for (int i = 0; i < rows.length; i++) {
			apply.findViewById(rows[i]).performClick();
			assertEquals(i + 1, shadowOf(apply).peekNextStartedActivity().getIntExtra("index", 0));
			final AssistPersonViewActivity assist = next(apply, AssistPersonViewActivity.class);
			// Only the first category's content is awaited; the other three are just checked to
			// open.
			if (i == 0) {
				waitUntil("my temporary assistance", () -> texts(assist).contains("KNBF201503021"));
			}
		}
		final View party = apply.findViewById(R.id.user_party_apply_rl);
		// The party row becomes clickable only once the party application has been checked, so the
		// test waits before tapping it.
		waitUntil("the party application checked", party::isClickable);
		party.performClick();
		next(apply, UserPartyApplyActivity.class);
	}
}
