/*
 * Drives the mailbox screens through Robolectric. mailbox() starts the main screen and waits for
 * its type tabs. page() then finds a pager list by the exact set of question texts it shows,
 * rather than by its position in the pager. The tests browse by tab and open a question, search by
 * a word, and write a question across two screens. After the actions they check the records the
 * server stores. Helpers such as waitUntil, next, rows, rowTexts, record, toast and confirm are
 * not imported, so they are inherited through ContactTest.
 */
package com.galdefen.business.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.base.widget.pullRefresh.PullToRefreshListView;
import com.galdefen.business.contact.view.activity.MailContentActivity;
import com.galdefen.business.contact.view.activity.MailMainActivity;
import com.galdefen.business.contact.view.activity.MailReleaseActivity;
import com.galdefen.business.contact.view.activity.MailReleasetypeActivity;
import com.galdefen.business.contact.view.activity.MailSearchActivity;
import com.galdefen.wisco.R;

/** The chairman's mailbox. */
public class MailboxTest extends ContactTest {

	/**
	 * Builds and starts MailMainActivity, then polls until a tab with a known type label exists.
	 * Callers can therefore use tab() at once, without waiting for the strip to fill.
	 */
	private static Activity mailbox() {
		final Activity mailbox = Robolectric.buildActivity(MailMainActivity.class).setup().get();
		waitUntil("the type tabs", () -> tab(mailbox, "意见建议") != null);
		return mailbox;
	}

	/**
	 * Returns the first child of the tab strip whose text equals name, or null. A missing strip
	 * also gives null instead of failing, so waitUntil can poll before layout. Each child is cast
	 * to TextView.
	 */
	private static View tab(Activity mailbox, String name) {
		ViewGroup strip = (ViewGroup) mailbox.findViewById(R.id.mail_scroll_ll);
		for (int i = 0; strip != null && i < strip.getChildCount(); i++) {
			if (name.equals(((TextView) strip.getChildAt(i)).getText().toString())) {
				return strip.getChildAt(i);
			}
		}
		return null;
	}

	/** The lists of the pager's pages. */
	private static List<ListView> pages(Activity mailbox) {
		List<ListView> lists = new ArrayList<ListView>();
		// Only children the pager currently holds are visited, so a page it has not created is
		// absent from the result.
		ViewGroup pager = (ViewGroup) mailbox.findViewById(R.id.mailbox_view_pager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Each page wraps a PullToRefreshListView with id list_article; the inner refreshable
			// ListView is the one that carries the rows.
			lists.add(((PullToRefreshListView) pager.getChildAt(i).findViewById(R.id.list_article)).getRefreshableView());
		}
		return lists;
	}

	/** The page list showing exactly these questions, or null. */
	private static ListView page(Activity mailbox, String... questions) {
		for (ListView list : pages(mailbox)) {
			// Both tests must hold: the row count equals the number of questions, and every
			// question is shown. Given two questions, a three-row page that contains both is
			// skipped.
			if (rows(list) == questions.length && rowTexts(list).containsAll(Arrays.asList(questions))) {
				return list;
			}
		}
		return null;
	}

	/** Answered questions of all types and of one type; a question read once more. */
	@Test
	public void browsesByTypeAndReadsAQuestion() {
		final Activity mailbox = mailbox();
		waitUntil("all answered questions", () -> page(mailbox, "今年的高温补贴什么时候发放？", "车间的防护手套可以换成防滑的吗？") != null);
		// Before a tab is chosen, no page may show only the single question, so the all-types page
		// is the only match.
		assertEquals(null, page(mailbox, "车间的防护手套可以换成防滑的吗？"));
		// a pull-down on the first page, which is not the page made last, ends on that page
		pullDown((View) page(mailbox, "今年的高温补贴什么时候发放？", "车间的防护手套可以换成防滑的吗？").getParent());
		// The tab is looked up by its label each time, so a reordered strip does not affect the
		// click.
		tab(mailbox, "劳动保护").performClick();
		waitUntil("the questions of the type", () -> page(mailbox, "车间的防护手套可以换成防滑的吗？") != null);
		String row = rowTexts(page(mailbox, "车间的防护手套可以换成防滑的吗？")).toString();
		// The type's row must carry its meta line, with a read count of 0, as well as its answer
		// text.
		assertTrue(row, row.contains("员工的提问, 2015-06-07 09:00:00, 劳动保护, 浏览量：0") && row.contains("已安排劳保部门更换。"));

		// The tap goes to the all-types page, which the type tab left in the pager.
		tapItem(page(mailbox, "今年的高温补贴什么时候发放？", "车间的防护手套可以换成防滑的吗？"), "今年的高温补贴什么时候发放？");
		MailContentActivity question = next(mailbox, MailContentActivity.class);
		// The detail is expected to show a read count of 4 for this question.
		assertTrue(texts(question).containsAll(Arrays.asList("问题详情", "小张的提问", "浏览量:4", "工资福利")));
		// the reply's page goes in with a base URL, so the '#' of its colour does not cut it short
		WebView reply = (WebView) question.findViewById(R.id.mail_response_content);
		// The shadow keeps the last loadDataWithBaseURL call, so its data is the HTML that was
		// actually handed to the WebView.
		assertTrue(shadowOf(reply).getLastLoadDataWithBaseURL().data.contains("高温补贴随七月工资发放。"));
		// The stored read count is polled until it matches the 4 on screen, so it may be written
		// after the detail appears.
		waitUntil("the read counted", () -> record("question", "questionId", "1").optInt("questionReadCount") == 4);
	}

	/** Answered questions found by a word of their text. */
	@Test
	public void searchesQuestions() {
		Activity mailbox = mailbox();
		mailbox.findViewById(R.id.mailbox_search).performClick();
		MailSearchActivity search = next(mailbox, MailSearchActivity.class);
		EditText box = (EditText) search.findViewById(R.id.base_search_edit_et);
		box.setText("补贴");
		// IME_ACTION_GO on the box submits the query, just as the keyboard's Go key would.
		box.onEditorAction(EditorInfo.IME_ACTION_GO);
		final ListView found = (ListView) search.findViewById(R.id.base_serach_result_lv);
		// A single row is expected; its text includes the answer as well as the question.
		waitUntil("the result", () -> rows(found) == 1);
		assertTrue(rowTexts(found).toString().contains("高温补贴随七月工资发放。"));
		box.setText("食堂");
		box.onEditorAction(EditorInfo.IME_ACTION_GO);
		// When a second word has no match, the empty-result label shows and the same list drops to
		// zero rows, so the earlier result does not linger.
		waitUntil("no result", () -> search.findViewById(R.id.base_search_null_tv).getVisibility() == View.VISIBLE);
		assertEquals(0, rows(found));
	}

	/** A question in two steps: its length checked, then its type chosen and sent. */
	@Test
	public void asksTheChairman() {
		// The login comes first, so the editor can show the user's name and account.
		login("zhangsan", "123456");
		Activity mailbox = mailbox();
		mailbox.findViewById(R.id.mailbox_release).performClick();
		MailReleaseActivity write = next(mailbox, MailReleaseActivity.class);
		assertTrue(texts(write).containsAll(Arrays.asList("我要提问", "小张", "zhangsan")));
		EditText text = (EditText) write.findViewById(R.id.mail_release_edit);
		// An empty editor is rejected with a toast, and the screen stays open.
		write.findViewById(R.id.base_next_tv_123).performClick();
		toast("内容不能为空");
		// The padded text is 8 characters with its spaces and 4 without, short of the 10 required
		// either way.
		text.setText("  食堂太远  ");
		write.findViewById(R.id.base_next_tv_123).performClick();
		toast("至少输入10个字符! ");
		// This text has 20 characters, so the third tap passes the check and opens the type
		// screen.
		text.setText("希望在二号门附近增设一个职工食堂的就餐点");
		write.findViewById(R.id.base_next_tv_123).performClick();

		final MailReleasetypeActivity type = next(write, MailReleasetypeActivity.class);
		final ListView types = (ListView) type.findViewById(R.id.type_list);
		// Three types are expected once the list loads.
		waitUntil("the types", () -> rows(types) == 3);
		tapItem(types, "意见建议");
		type.findViewById(R.id.base_next_tv_123).performClick();
		// The first confirm accepts the send. The editor finishing shows that the reply came back,
		// and the second confirm closes the thanks dialog, which in turn finishes the type screen.
		confirm();
		waitUntil("the thanks", () -> write.isFinishing());
		confirm();
		assertTrue(type.isFinishing());
		// The stored question is found by its content. The test pins its type code, its creator id
		// (1, the logged-in user), its answer status and a non-empty mobile field.
		JSONObject asked = record("question", "questionContent", "希望在二号门附近增设一个职工食堂的就餐点");
		assertEquals("3", asked.optString("questionTypeCode"));
		assertEquals("1", asked.optString("questionCreatorId"));
		assertEquals("5", asked.optString("questionAnswerStatus"));
		assertFalse(asked.optString("questionMobile").isEmpty());

		// left before the reply: the question is kept and no thanks come up on the closed screen
		mailbox.findViewById(R.id.mailbox_release).performClick();
		final MailReleaseActivity again = next(mailbox, MailReleaseActivity.class);
		((EditText) again.findViewById(R.id.mail_release_edit)).setText("希望食堂在周末也供应早餐和午餐");
		again.findViewById(R.id.base_next_tv_123).performClick();
		final MailReleasetypeActivity left = next(again, MailReleasetypeActivity.class);
		waitUntil("the types", () -> rows((ListView) left.findViewById(R.id.type_list)) == 3);
		// No type is tapped this time, yet the next tap still raises the confirm dialog.
		left.findViewById(R.id.base_next_tv_123).performClick();
		waitUntil("a dialog to confirm", () -> ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_button_ok).performClick();
		// Back is pressed straight after confirming, while the send may still be pending.
		left.onBackPressed();
		waitUntil("the editor closed", () -> again.isFinishing());
		assertTrue(left.isFinishing());
		// The latest dialog, the confirm just accepted, must not be showing, and no thanks dialog
		// may have come up.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(record("question", "questionContent", "希望食堂在周末也供应早餐和午餐") != null);
	}
}
