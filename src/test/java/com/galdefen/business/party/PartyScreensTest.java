/*
 * Checks the party information screen without a login. The two article tabs are compared by what
 * each shows and hides, and the test waits on each because the lists load asynchronously. A search
 * is then started with the editor's Go action. A tapped result opens the news article and closes
 * the search, and a query with no match shows the empty message.
 */
package com.galdefen.business.party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.galdefen.business.party.view.activity.PartyInfoActivity;
import com.galdefen.business.party.view.activity.PartyInfoSearchActivity;
import com.galdefen.business.sys.view.activity.NewsContentActivity;
import com.galdefen.test.AppTest;
import com.galdefen.wisco.R;

/**
 * The party screens against the backend stand-in (the
 * jobs behind the login: PartyMemberTest).
 */
public class PartyScreensTest extends AppTest {

	/** The article tabs, then a search whose tapped result opens the article. */
	@Test
	public void articleTabsAndSearch() {
		final Activity info = Robolectric.buildActivity(PartyInfoActivity.class).setup().get();
		waitUntil("the first tab", () -> texts(info).contains("关于严禁公款送节礼的通知"));
		// The first tab must not contain articles that belong to the second tab.
		assertFalse(texts(info).contains("廉政规定（征求意见稿）"));
		info.findViewById(R.id.info_file_tv).performClick();
		waitUntil("the second tab", () -> texts(info).contains("入党申请书的写法"));
		// Switching tabs replaces the list instead of adding to it.
		assertFalse(texts(info).contains("关于严禁公款送节礼的通知"));

		info.findViewById(R.id.base_search_iv_123).performClick();
		final Activity search = next(info, PartyInfoSearchActivity.class);
		EditText et = (EditText) search.findViewById(R.id.base_search_edit_et);
		et.setText("党费");
		et.onEditorAction(EditorInfo.IME_ACTION_GO);
		final ListView results = (ListView) search.findViewById(R.id.base_serach_result_lv);
		waitUntil("the results", () -> texts(results).contains("党费交纳标准问答"));
		assertEquals(1, results.getChildCount());
		tapRow(results, "党费交纳标准问答");
		Activity article = next(search, NewsContentActivity.class);
		assertTrue(texts(article).contains("党费交纳标准问答"));
		// Opening a result also finishes the search screen.
		assertTrue(search.isFinishing());

		// The same field is used again for a query that matches nothing.
		et.setText("没有这样的文章");
		et.onEditorAction(EditorInfo.IME_ACTION_GO);
		waitUntil("no result", () -> search.findViewById(R.id.base_search_null_tv).getVisibility() == View.VISIBLE);
	}

}
