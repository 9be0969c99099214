/*
 * Opens the help hub from the home page while logged out. It checks the hub's labels and that the
 * banner news items get stored through NewsDao. Then the medical tile must lead to login first
 * and, after a login, open its category list; the loan tile must open the loan screen.
 */
package com.galdefen.business.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;

import android.app.Activity;

import com.galdefen.business.help.view.activity.AssistPersonViewActivity;
import com.galdefen.business.help.view.activity.HelpMainActivity;
import com.galdefen.business.help.view.activity.LoanPersonMainActivity;
import com.galdefen.business.mine.view.activity.LoginActivity;
import com.galdefen.business.sys.dao.NewsDao;
import com.galdefen.test.AppTest;
import com.galdefen.wisco.R;

/** The help hub, as the home page opens it, against the backend stand-in. */
public class HubTest extends AppTest {

	/** The banner items of class 147 arrive (and are kept); the tiles ask for a login, then open their screens. */
	@Test
	public void hubBannerAndTiles() {
		Activity hub = openFromHome(R.id.home_help_rl, HelpMainActivity.class);
		// Polls the local news table for id "10", since the banner items are fetched and saved
		// asynchronously.
		waitUntil("the banner items", () -> NewsDao.isNewsExist("10"));
		assertTrue(texts(hub).containsAll(List.of("助办理", "暂时困难救助", "大病困难救助", "学子关爱基金", "青年购房贷款")));
		hub.findViewById(R.id.assist_medical_ll).performClick();
		// getNextStartedActivity removes the login request from the queue, so it cannot be
		// mistaken for the next tap's start.
		assertEquals(LoginActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

		login("zhangsan", "123456");
		// The same hub instance is reused after login, so the tile has to read the login state
		// when it is clicked.
		hub.findViewById(R.id.assist_medical_ll).performClick();
		final Activity medical = next(hub, AssistPersonViewActivity.class);
		waitUntil("the category's list", () -> texts(medical).contains("KNBF201504102"));
		assertTrue(texts(medical).containsAll(List.of("大病困难救助", "单位审核未通过")));
		hub.findViewById(R.id.help_loan_ll).performClick();
		next(hub, LoanPersonMainActivity.class);
	}
}
