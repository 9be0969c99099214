/*
 * Drives the news, loan publicity, system message and feedback screens of the app under
 * Robolectric against the StubServer inherited from AppTest, then checks both what each screen
 * shows and what ended up stored. Each test builds its screen directly, waits with waitUntil while
 * answers come back from background threads, and asserts on visible texts. The news pager keeps
 * one pull-to-refresh list per class, so newsList and all pick the list by a title it shows rather
 * than by id. Rows are put into or read from server.store() to prove what a screen fetched or
 * sent.
 */
package com.galdefen.business.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.galdefen.base.Constants;
import com.galdefen.base.util.SPUtil;
import com.galdefen.base.widget.pullRefresh.PullToRefreshListView;
import com.galdefen.business.sys.view.activity.FeedbackActivity;
import com.galdefen.business.sys.view.activity.NewsContentActivity;
import com.galdefen.business.sys.view.activity.NewsLoanContentActivity;
import com.galdefen.business.sys.view.activity.NewsMainActivity;
import com.galdefen.business.sys.view.activity.SysMsgInfoActivity;
import com.galdefen.test.AppTest;
import com.galdefen.wisco.R;

/** The sys screens against the backend stand-in. */
public class SysScreensTest extends AppTest {

	/** The pull-to-refresh list of the news page showing the title, or null. */
	private static PullToRefreshListView newsList(Activity news, String title) {
		// Walks every view under the pager, not only the current page, so the list of any loaded
		// class can be found; the first list whose visible texts include the title is returned.
		for (View v : all(news.findViewById(R.id.mailbox_view_pager))) {
			if (v instanceof PullToRefreshListView && texts(v).contains(title)) {
				return (PullToRefreshListView) v;
			}
		}
		// Null means no list shows the title yet, which callers poll on through waitUntil.
		return null;
	}

	/**
	 * Returns the root and all its descendants, visible or not, depth first with each parent
	 * before its children; for a view that is not a ViewGroup the loop condition fails at once and
	 * only the root comes back.
	 */
	private static List<View> all(View root) {
		List<View> out = new ArrayList<View>();
		out.add(root);
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			out.addAll(all(((ViewGroup) root).getChildAt(i)));
		}
		return out;
	}

	/** Class tabs without the banner classes, a list per class, pull to refresh, the article. */
	@Test
	public void newsTabsListRefreshAndArticle() throws Exception {
		final Activity news = Robolectric.buildActivity(NewsMainActivity.class).setup().get();
		// The list fills asynchronously, so the test waits until this title appears before reading
		// the tabs.
		waitUntil("the news list", () -> newsList(news, "夏季送清凉活动走进一线班组") != null);
		List<String> t = texts(news);
		assertTrue(t.containsAll(List.of("工会要闻", "惠生活", "青年贷款公示")));
		// The banner class must not be offered as a tab, and the second title must not be listed
		// at all.
		assertFalse(t.contains("首页轮播"));
		assertFalse(t.contains("职工书屋开放时间调整（草稿）"));

		// Adds a row of class 81 with infoStatus 1 after the first load, so its title can only
		// appear if the pull-down fetches again.
		server.store().insert("info", new JSONObject().put("infoId", "20").put("infoCls", "81").put("infoStatus", "1")
				.put("infoTitle", "职工运动会报名开始").put("infoSource", "工会体育部").put("infoContent", "<p>报名截至月底</p>")
				.put("infoCreatetime", "2015-07-10 09:00:00").put("infoReadNum", "0"));
		// Touches at y 50, moves to 70 and 400, then releases at 400: a 350-pixel downward pull
		// that the list should take as a refresh.
		drag(newsList(news, "夏季送清凉活动走进一线班组"), 50, 70, 400, 400);
		// Waiting for the new title proves the refresh fetched from the server again.
		waitUntil("the refreshed list", () -> newsList(news, "职工运动会报名开始") != null);

		// tapRow only searches rows that are laid out, so the new title must be in a shown row.
		tapRow(newsList(news, "职工运动会报名开始").getRefreshableView(), "职工运动会报名开始");
		Activity article = next(news, NewsContentActivity.class);
		// The article must show the class name, title, creation time and source of the inserted
		// row.
		assertTrue(texts(article).containsAll(List.of("工会要闻", "职工运动会报名开始", "2015-07-10 09:00:00", "工会体育部")));
	}

	/** The loan publicity class opens its page with the approved applicants of its batch, every row in full. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void loanPublicityShowsItsBatch() {
		// The test runs in native graphics mode, so the row heights checked at the end come from
		// real text measurement.
		final Activity news = Robolectric.buildActivity(NewsMainActivity.class).setup().get();
		waitUntil("the tabs", () -> texts(news).contains("青年贷款公示"));
		// Every view under mail_scroll_ll whose visible texts are exactly this one name is
		// clicked, so a parent that also holds other tabs is skipped; a tab and its lone text
		// child can both match, and then both get clicked.
		for (View v : all(news.findViewById(R.id.mail_scroll_ll))) {
			if (texts(v).equals(List.of("青年贷款公示"))) {
				v.performClick();
			}
		}
		waitUntil("the loan list", () -> newsList(news, "2015年第一批青年购房贷款公示") != null);
		tapRow(newsList(news, "2015年第一批青年购房贷款公示").getRefreshableView(), "2015年第一批青年购房贷款公示");
		final Activity loan = next(news, NewsLoanContentActivity.class);
		// The applicants load after the page has opened, so the test waits for one of their names.
		waitUntil("the applicants", () -> texts(loan).contains("赵敏"));
		List<String> t = texts(loan);
		assertTrue(t.containsAll(List.of("青年贷款公示", "序号", "姓名", "王五", "热轧厂", "冷轧厂")));
		assertFalse(t.contains("钱七"));
		ListView table = (ListView) loan.findViewById(R.id.listview);
		// Four rows in the adapter and four child views mean every row is laid out at once, and
		// the last row ending within the list's height means none is cut off.
		assertEquals(4, table.getAdapter().getCount());
		assertEquals(4, table.getChildCount());
		assertTrue(table.getChildAt(3).getBottom() <= table.getHeight());
	}

	/** The user's system messages, newest first, also kept locally. */
	@Test
	public void systemMessagesOfTheUser() {
		// The user id goes into preferences before the screen is created, so it is already in
		// place when the screen loads its messages.
		SPUtil.putString(Constants.SP_USER_ID, "1");
		final Activity msgs = Robolectric.buildActivity(SysMsgInfoActivity.class).setup().get();
		waitUntil("the messages", () -> texts(msgs).contains("欢迎使用职工之家"));
		List<String> t = texts(msgs);
		// The visible texts come in layout order, so the first title must be listed above the
		// second.
		assertTrue(t.indexOf("青年贷款审批通过") < t.indexOf("欢迎使用职工之家"));
		assertFalse(t.contains("工会会议通知"));
		// Two rows in the local sys_msg_info table show the messages were also saved on the
		// device.
		assertEquals(2, count("sys_msg_info"));
	}

	/** The feedback is sent and stored with its type and contact. */
	@Test
	public void feedbackIsStored() {
		final Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		((Spinner) feedback.findViewById(R.id.spinner)).setSelection(1);
		// The first submit has no content and must be refused with this toast.
		feedback.findViewById(R.id.fd_commit).performClick();
		toast("请输入反馈内容");
		((EditText) feedback.findViewById(R.id.et_content)).setText("希望增加夜班通勤信息");
		((EditText) feedback.findViewById(R.id.et_link)).setText("13800000001");
		// This submit has content and a contact; the screen finishes once the answer came, which
		// the wait below polls for.
		feedback.findViewById(R.id.fd_commit).performClick();
		waitUntil("the answer", feedback::isFinishing);
		toast("提交成功，感谢您的反馈");
		// get(0) takes this submission as the first feedback row on the server.
		JSONObject row = server.store().rows("feedback").get(0);
		// The spinner's second entry, picked with setSelection(1) above, is stored as the type.
		assertEquals("使用问题", row.optString("fdbClz"));
		assertEquals("希望增加夜班通勤信息", row.optString("fdbContent"));
		assertEquals("13800000001", row.optString("fdbPhone"));
	}

}
