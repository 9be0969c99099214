/*
 * Exercises the party screens that involve a login: the home tiles, the membership application,
 * the mailbox with its search and question form, and learning articles with attachments, praise,
 * comments, video and rankings. Most tests log in through loginAs, which also runs the sync
 * service that the login starts, so data the screens read locally is already present. Each test
 * takes the next screen from the intent just started and waits for asynchronous requests with
 * waitUntil. It then checks results both on screen and in the server's store. pickInDialog and
 * tapRow pick list rows by their visible text.
 */
package com.galdefen.business.party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.base.service.SyncService;
import com.galdefen.business.mine.view.activity.LoginActivity;
import com.galdefen.business.party.view.activity.PartyApplyActivity;
import com.galdefen.business.party.view.activity.PartyApplyInfoActivity01;
import com.galdefen.business.party.view.activity.PartyInfoActivity;
import com.galdefen.business.party.view.activity.PartyLearnActivity;
import com.galdefen.business.party.view.activity.PartyLearnContentActivity;
import com.galdefen.business.party.view.activity.PartyMailBoxActivity;
import com.galdefen.business.party.view.activity.PartyMailBoxSearchActivity;
import com.galdefen.business.party.view.activity.PartyMailContentActivity;
import com.galdefen.business.party.view.activity.PartyMailReleaseActivity01;
import com.galdefen.business.party.view.activity.PartyMainActivity;
import com.galdefen.business.party.view.activity.PartyRankingListActivity;
import com.galdefen.business.party.view.activity.PartyRemarkActivity;
import com.galdefen.business.party.view.activity.SelectPartyMailActivity01;
import com.galdefen.business.sys.dao.ConfigDao;
import com.galdefen.business.sys.dao.NewsDao;
import com.galdefen.business.sys.view.activity.eclassdown.DownHelper;
import com.galdefen.test.AppTest;
import com.galdefen.wisco.R;

/**
 * The party screens, logged in through the login screen, against the backend
 * stand-in.
 */
public class PartyMemberTest extends AppTest {

	/** The party home, its banner and tiles, and the login gate of the tiles that need it. */
	@Test
	public void partyHomeAndLoginGate() {
		// The party home is opened from the main screen's tile while no one is logged in.
		PartyMainActivity home = openFromHome(R.id.home_party_rl, PartyMainActivity.class);
		assertTrue(texts(home).containsAll(List.of("红助手", "党务知识", "入党申请", "先锋教育", "党务信箱")));
		// Waiting on the news DAO for id 8 shows that the banner request has finished and its item
		// was stored locally.
		waitUntil("the stored banner", () -> NewsDao.isNewsExist("8"));
		home.findViewById(R.id.party_info_ll).performClick();
		next(home, PartyInfoActivity.class);
		// Without a login the community tile leads to the login screen instead of the learning
		// list.
		home.findViewById(R.id.party_community_ll).performClick();
		next(home, LoginActivity.class);
		login("zhangsan", "123456");
		// The same tile, tapped after logging in, now opens the learning list.
		home.findViewById(R.id.party_community_ll).performClick();
		next(home, PartyLearnActivity.class);
	}

	/** Taps the row of the list in the dialog shown last. */
	static void pickInDialog(int listId, String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		// Idling the main looper after the dialog appears lets its list lay out rows, so a row can
		// be tapped by its text.
		shadowOf(Looper.getMainLooper()).idle();
		tapRow((ListView) d.findViewById(listId), text);
	}


	/** The notes page, the form with its checks and family rows, submit, then read-only. */
	@Test
	public void membershipApplication() throws Exception {
		loginAs("zhangsan");
		final PartyApplyInfoActivity01 notes = Robolectric.buildActivity(PartyApplyInfoActivity01.class).setup().get();
		final TextView applyBtn = (TextView) notes.findViewById(R.id.btn_apply);
		// The button's label depends on a reply from the server, so the test waits for the apply
		// label before tapping.
		waitUntil("the apply button", () -> "我要入党".contentEquals(applyBtn.getText()));
		applyBtn.performClick();
		PartyApplyActivity form = next(notes, PartyApplyActivity.class);
		// The form arrives already filled with the account's personal details, and only education,
		// job history and family remain to be entered.
		assertTrue(texts(form).containsAll(List.of("张三", "热轧厂", "男", "汉族", "湖北武汉", "1990-05-12", "技术员")));

		// An empty submit is refused at the first missing field, education.
		form.findViewById(R.id.apply_commit_btn).performClick();
		toast("请输入学历");
		type(form, R.id.et_academic, "本科");
		type(form, R.id.apply_job, "2012年入厂，轧钢车间技术员");
		form.findViewById(R.id.btn_add).performClick();
		LinearLayout rows = (LinearLayout) form.findViewById(R.id.ll_info);
		// One tap on add gives two rows, so the form starts with a single family row.
		assertEquals(2, rows.getChildCount());
		((TextView) rows.getChildAt(0).findViewById(R.id.apply_family)).setText("张父");
		((TextView) rows.getChildAt(0).findViewById(R.id.apply_relation)).setText("父亲");
		rows.getChildAt(0).findViewById(R.id.apply_background).performClick();
		pickInDialog(R.id.lv_base, "党员");
		// With only the first row filled, the submit is refused for the second row's missing name,
		// which shows that every family row is checked.
		form.findViewById(R.id.apply_commit_btn).performClick();
		toast("请输入成员姓名");
		((TextView) rows.getChildAt(1).findViewById(R.id.apply_family)).setText("张母");
		((TextView) rows.getChildAt(1).findViewById(R.id.apply_relation)).setText("母亲");
		rows.getChildAt(1).findViewById(R.id.apply_background).performClick();
		pickInDialog(R.id.lv_base, "群众");
		form.findViewById(R.id.apply_commit_btn).performClick();
		// The submit asks for confirmation first, and the OK button is what sends the application.
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_button_ok).performClick();
		// On success both the form and the notes page finish.
		waitUntil("the application", () -> form.isFinishing() && notes.isFinishing());

		// The stored row links the application to user 1 and keeps education in ext1 and the row
		// count as the text "2". Family members are kept as a JSON array string in row order, so
		// index 1 is the second row.
		JSONObject stored = server.store().rows("partyApply").get(0);
		assertEquals("1", stored.optString("userId"));
		assertEquals("本科", stored.optString("ext1"));
		assertEquals("2", stored.optString("homeCount"));
		JSONArray family = new JSONArray(stored.optString("familyInfo"));
		assertEquals("张母", family.getJSONObject(1).optString("familyUser"));
		assertEquals("群众", family.getJSONObject(1).optString("familyPolitical"));

		// A fresh notes page now offers to view the application, and the form opens read-only with
		// the saved values and no submit button.
		final PartyApplyInfoActivity01 again = Robolectric.buildActivity(PartyApplyInfoActivity01.class).setup().get();
		final TextView viewBtn = (TextView) again.findViewById(R.id.btn_apply);
		waitUntil("the view button", () -> "查看入党申请".contentEquals(viewBtn.getText()));
		viewBtn.performClick();
		PartyApplyActivity readOnly = next(again, PartyApplyActivity.class);
		assertEquals(View.GONE, readOnly.findViewById(R.id.apply_commit_btn).getVisibility());
		assertTrue(texts(readOnly).containsAll(List.of("张父", "父亲", "党员", "张母", "母亲", "群众", "本科")));
	}

	/** The list, the detail and read count, the search with its result opened. */
	@Test
	public void mailboxListDetailAndSearch() {
		loginAs("zhangsan");
		final PartyMailBoxActivity box = Robolectric.buildActivity(PartyMailBoxActivity.class).setup().get();
		waitUntil("the public questions", () -> texts(box).contains("党员在外地出差期间如何参加组织生活？"));
		List<String> t = texts(box);
		assertTrue(t.containsAll(List.of("李四的提问", "来自热轧厂", "公司纪委的回复：", "可向所在党支部请假，回来后及时补课。")));
		// Only the public questions are listed, so another stored question must not appear here.
		assertFalse(t.contains("入党积极分子的培养考察期一般是多久？"));
		tapRow(list(box, R.id.lv_refresh), "党员在外地出差期间如何参加组织生活？");
		Activity detail = next(box, PartyMailContentActivity.class);
		assertTrue(texts(detail).containsAll(List.of("问题详情", "张三的提问", "党员在外地出差期间如何参加组织生活？")));
		// the reply's page goes in with a base URL, so the '#' of its colour does not cut it short
		WebView reply = (WebView) detail.findViewById(R.id.mail_response_content);
		assertTrue(shadowOf(reply).getLastLoadDataWithBaseURL().data.contains("可向所在党支部请假，回来后及时补课。"));
		// Opening the detail raises the question's read count on the server, and the test waits
		// until the store holds 2.
		waitUntil("the read count", () -> server.store().find("partyQuestion", "id", "2").optInt("questionReadCount") == 2);

		box.findViewById(R.id.mailbox_search).performClick();
		final Activity search = next(box, PartyMailBoxSearchActivity.class);
		EditText et = (EditText) search.findViewById(R.id.base_search_edit_et);
		et.setText("换届");
		// The Go editor action starts the search, as the keyboard's Go key would.
		et.onEditorAction(EditorInfo.IME_ACTION_GO);
		final ListView results = (ListView) search.findViewById(R.id.base_serach_result_lv);
		waitUntil("the results", () -> texts(results).contains("基层党支部换届选举应当提前多长时间报告上级党组织？"));
		// The query 换届 matches exactly one question, shown with its reply heading.
		assertEquals(1, results.getChildCount());
		assertTrue(texts(results).contains("公司党委的回复："));
		tapRow(results, "基层党支部换届选举应当提前多长时间报告上级党组织？");
		assertTrue(texts(next(search, PartyMailContentActivity.class)).contains("李四的提问"));
	}

	/** Ask a question in two steps, the addressee picked from the synced question types. */
	@Test
	public void askQuestion() {
		loginAs("zhangsan");
		// The question types come from the sync as config entries matched by questionObject, and
		// both must be present before the form can list them.
		waitUntil("the synced question types", () -> ConfigDao.queryConfigByLike("questionObject").size() == 2);
		PartyMailBoxActivity box = Robolectric.buildActivity(PartyMailBoxActivity.class).setup().get();
		box.findViewById(R.id.mailbox_release).performClick();
		PartyMailReleaseActivity01 edit = next(box, PartyMailReleaseActivity01.class);
		type(edit, R.id.mail_release_edit, "党费怎么交");
		edit.findViewById(R.id.mail_next).performClick();
		// 党费怎么交 has 5 characters, below the minimum of 10, so the first step refuses it. The
		// second text has 14 characters and passes.
		toast("至少输入10个字符! ");
		type(edit, R.id.mail_release_edit, "退休党员的党费应当如何交纳？");
		edit.findViewById(R.id.mail_next).performClick();
		final SelectPartyMailActivity01 select = next(edit, SelectPartyMailActivity01.class);
		// Idling lets the type list lay out its rows before they are read and tapped.
		shadowOf(Looper.getMainLooper()).idle();
		ListView types = (ListView) select.findViewById(R.id.type_list);
		assertEquals(List.of("公司党委", "公司纪委"), texts(types));
		tapRow(types, "公司纪委");
		select.findViewById(R.id.base_next_tv_123).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_button_ok).performClick();
		// After the confirmation both steps of the form finish, and a success toast follows.
		waitUntil("the saved question", () -> select.isFinishing() && edit.isFinishing());
		toast("留言提交成功");
		next(select, PartyMailBoxActivity.class);
		JSONObject q = server.store().find("partyQuestion", "questionContent", "退休党员的党费应当如何交纳？");
		// Picking 公司纪委, the second type, stores questionObject "2". The creator id and mobile come
		// from the logged-in account.
		assertEquals("2", q.optString("questionObject"));
		assertEquals("1", q.optString("questionCreatorId"));
		assertEquals("13800000001", q.optString("questionMobile"));
	}

	/** The learning list, an article with its attachment downloaded and opened, praise, comments. */
	@Test
	public void learningArticleAttachmentPraiseAndComments() {
		// The attachment is downloaded to external storage, which must be reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		loginAs("zhangsan");
		final PartyLearnActivity learn = Robolectric.buildActivity(PartyLearnActivity.class).setup().get();
		waitUntil("the learning list", () -> texts(learn).contains("学习党章 做合格党员"));
		assertTrue(texts(learn).containsAll(List.of("热轧厂党支部主题党日活动", "微党课：党的优良传统")));
		tapRow(list(learn, R.id.lv_refresh), "学习党章 做合格党员");
		final PartyLearnContentActivity article = next(learn, PartyLearnContentActivity.class);
		waitUntil("the article", () -> texts(article).contains("发布单位：热轧厂") && texts(article).contains("党章学习要点.txt"));
		// Opening the article raises its hit count on the server, and the test waits until the
		// store holds 13.
		waitUntil("the read count", () -> server.store().find("partyArticle", "articleId", "8").optInt("articleHit") == 13);
		final ListView files = (ListView) article.findViewById(R.id.listview);
		View row = files.getChildAt(0);
		assertEquals("点击下载", ((TextView) row.findViewById(R.id.eclass_file_down_tv)).getText().toString());
		row.findViewById(R.id.eclass_file_down_ll).performClick();
		// After the download the row's label changes from download to open, and the saved file
		// must match the server's file byte for byte in length.
		waitUntil("the download", () -> "点击打开".contentEquals(((TextView) files.getChildAt(0).findViewById(R.id.eclass_file_down_tv)).getText()));
		File got = DownHelper.getFile("党章学习要点.txt");
		assertEquals(server.store().file("party/dangzhang.txt").length(), got.length());
		files.getChildAt(0).findViewById(R.id.eclass_file_down_ll).performClick();
		// A second tap on the downloaded row opens the local file instead of downloading it again.
		assertTrue(shadowOf(article).getNextStartedActivity().getData().getPath().endsWith("党章学习要点.txt"));

		waitUntil("the counts", () -> "1".contentEquals(((TextView) article.findViewById(R.id.praise_num_tv)).getText()));
		article.findViewById(R.id.praise_ll).performClick();
		waitUntil("the praise", () -> "2".contentEquals(((TextView) article.findViewById(R.id.praise_num_tv)).getText()));
		article.findViewById(R.id.praise_ll).performClick();
		toast("亲，已经点过赞了");
		// The refused second praise adds nothing, so the store still holds two praise rows of
		// commonType "2".
		assertEquals(2, server.store().where("partyComment", "commonType", "2").size());

		article.findViewById(R.id.remark_ll).performClick();
		final PartyRemarkActivity remarks = next(article, PartyRemarkActivity.class);
		waitUntil("the comments", () -> texts(remarks).contains("学习了，受益匪浅"));
		remarks.findViewById(R.id.eclass_remark_send_tv).performClick();
		// An empty comment is refused before the real text is sent.
		toast("还是说点什么吧");
		type(remarks, R.id.eclass_remark_edit_et, "认真学习党章，争做合格党员");
		remarks.findViewById(R.id.eclass_remark_send_tv).performClick();
		toast("发表成功");
		// The main looper is moved on a second so that work delayed after the send runs before the
		// list is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitUntil("the new comment listed", () -> texts(remarks).contains("认真学习党章，争做合格党员"));
		// The new comment is stored with the logged-in account's id, 1, in the comonCreator field.
		assertEquals("1", server.store().find("partyComment", "commonContent", "认真学习党章，争做合格党员").optString("comonCreator"));
	}

	/** A video: a player per attachment; the ranking in two tabs. */
	@Test
	public void videoArticleAndRanking() {
		loginAs("zhangsan");
		final PartyLearnActivity learn = Robolectric.buildActivity(PartyLearnActivity.class).setup().get();
		waitUntil("the learning list", () -> texts(learn).contains("微党课：党的优良传统"));
		tapRow(list(learn, R.id.lv_refresh), "微党课：党的优良传统");
		final PartyLearnContentActivity video = next(learn, PartyLearnContentActivity.class);
		final LinearLayout players = (LinearLayout) video.findViewById(R.id.ll_video);
		// Each attachment gets its own web view player, and this article has exactly one.
		waitUntil("the player", () -> players.getVisibility() == View.VISIBLE && players.getChildCount() == 1);
		// leaving blanks the player, and coming back loads the video again
		WebView player = (WebView) players.getChildAt(0);
		Object shown = shadowOf(player).getLastLoadDataWithBaseURL();
		video.onPause();
		assertEquals("about:blank", shadowOf(player).getLastLoadedUrl());
		video.onResume();
		// A different load object after resuming shows that the video page was loaded again
		// instead of the old load being kept.
		assertNotSame(shown, shadowOf(player).getLastLoadDataWithBaseURL());
		assertTrue(shadowOf(player).getLastLoadDataWithBaseURL().data.contains("<video src="));

		learn.findViewById(R.id.btn_ranking).performClick();
		final PartyRankingListActivity ranking = next(learn, PartyRankingListActivity.class);
		// The ranking opens on the unit tab, ordered here with the count 2 before the count 1.
		waitUntil("the unit ranking", () -> texts(ranking).contains("上月发稿量：2"));
		assertEquals(List.of("热轧厂", "上月发稿量：2", "冷轧厂", "上月发稿量：1"), texts(list(ranking, R.id.lv_refresh)));
		// The second tab lists articles by reads, with the most read first.
		ranking.findViewById(R.id.info_file_tv).performClick();
		waitUntil("the article ranking", () -> texts(ranking).contains("稿件阅读量：30"));
		assertEquals("热轧厂党支部主题党日活动", texts(list(ranking, R.id.lv_refresh)).get(0));
	}

	/** Logs in through the login screen, then runs the sync service the login started. */
	static void loginAs(String account) {
		login(account, "123456");
		// Robolectric records the started service without running it, so the sync is built here
		// from that very intent and given one start command.
		Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(SyncService.class, sync).create().startCommand(0, 1);
	}
}
