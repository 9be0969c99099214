/*
 * Checks the Mine tab of MainActivity in both login states. Logged out, the message and
 * application rows lead to login, settings opens without a logout button, and a login started from
 * the tab hands its result back to MainActivity, which then shows nickname, name, account and
 * unit. Logged in, the about screen's check, feedback and welcome entries are exercised. Logout
 * must clear the login flag, the user id and the stored news, show a toast and leave the tab in
 * its logged-out layout. mineTab is reused by MyListsTest.
 */
package com.galdefen.business.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galdefen.base.BaseDBHelper;
import com.galdefen.base.Constants;
import com.galdefen.base.util.SPUtil;
import com.galdefen.business.mine.view.activity.LoginActivity;
import com.galdefen.business.mine.view.activity.UserSettingActivity;
import com.galdefen.business.mine.view.activity.ViewUserInfoActivity;
import com.galdefen.business.sys.view.activity.FeedbackActivity;
import com.galdefen.business.sys.view.activity.MainActivity;
import com.galdefen.business.sys.view.activity.GuideActivity;
import com.galdefen.business.sys.view.activity.SettingAboutActivity;
import com.galdefen.test.AppTest;
import com.galdefen.wisco.R;

/** The Mine tab of the main screen, logged out and in; settings, about and logout. */
public class MineTabTest extends AppTest {

	/** The main screen with its Mine tab shown. */
	static MainActivity mineTab() {
		// Builds a fresh MainActivity on each call. Idling after the tab click runs the posted tab
		// switch before any view is queried.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.person_rl).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	@Test
	public void loggedOutRowsLeadToLoginThenTheTabShowsTheUser() {
		MainActivity main = mineTab();
		// Logged out, the login/register block is shown and the user header is hidden.
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_info).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.ll_top_islogin).getVisibility());
		main.findViewById(R.id.user_main_msg_rl).performClick();
		next(main, LoginActivity.class);
		main.findViewById(R.id.user_main_apply_rl).performClick();
		next(main, LoginActivity.class);
		main.findViewById(R.id.user_main_setting_rl).performClick();
		UserSettingActivity settings = next(main, UserSettingActivity.class);
		// Settings opens without a login, but its logout button is gone.
		assertEquals(View.GONE, settings.findViewById(R.id.btn_logout).getVisibility());

		main.findViewById(R.id.login_and_register).performClick();
		// Peeked rather than taken, so next can still claim it and the request can be paired with
		// the login result later.
		Intent toLogin = shadowOf(main).peekNextStartedActivity();
		// Granted before the login screen is built, as LoginTest's open does.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		LoginActivity login = next(main, LoginActivity.class);
		((TextView) login.findViewById(R.id.name_tv)).setText("zhangsan");
		((TextView) login.findViewById(R.id.password_tv)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		waitUntil("the login", login::isFinishing);
		// The login result reaches MainActivity only because it is delivered by hand here; the
		// header checked below depends on it.
		shadowOf(main).receiveResult(toLogin, shadowOf(login).getResultCode(), null);
		assertEquals(View.GONE, main.findViewById(R.id.ll_info).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_top_islogin).getVisibility());
		// Expected values come from zhangsan's profile; the real name is wrapped in parentheses.
		assertEquals("小张", text(main, R.id.tv_nick));
		assertEquals("(张三)", text(main, R.id.tv_name));
		assertEquals("zhangsan", text(main, R.id.tv_account));
		assertEquals("热轧厂轧钢车间", text(main, R.id.tv_unit));
		main.findViewById(R.id.ll_top_islogin).performClick();
		next(main, ViewUserInfoActivity.class);
	}

	@Test
	public void settingsAboutAndLogout() {
		login("zhangsan", "123456");
		MainActivity main = mineTab();
		// News rows must exist first, so that the zero count after logout proves logout cleared
		// them rather than that none ever arrived.
		waitUntil("the home page news kept", () -> count(BaseDBHelper.TABLE_NAME_NEWS_INFO) > 0);
		main.findViewById(R.id.user_main_setting_rl).performClick();
		UserSettingActivity settings = next(main, UserSettingActivity.class);

		settings.findViewById(R.id.rl_setting_about_app).performClick();
		SettingAboutActivity about = next(settings, SettingAboutActivity.class);
		about.findViewById(R.id.about_check_rl).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(about).getNextStartedActivity());
		// The update check must neither start another screen nor close the about screen.
		assertFalse(about.isFinishing());
		about.findViewById(R.id.about_feedback_rl).performClick();
		next(about, FeedbackActivity.class);
		about.findViewById(R.id.tv_welcome).performClick();
		GuideActivity welcome = next(about, GuideActivity.class);
		welcome.findViewById(R.id.btn_skip).performClick();
		assertNull(shadowOf(welcome).getNextStartedActivity());
		// Skip on a guide opened from about only finishes it, without moving on to another screen.
		assertTrue(welcome.isFinishing());

		settings.findViewById(R.id.btn_logout).performClick();
		waitUntil("the toast", () -> "已退出登录".equals(ShadowToast.getTextOfLatestToast()));
		next(settings, LoginActivity.class);
		assertTrue(settings.isFinishing());
		assertFalse(SPUtil.getBoolean(Constants.SP_ISLOGIN, false));
		assertEquals("", SPUtil.getString(Constants.SP_USER_ID, ""));
		// Logout clears the stored news rows along with the login flag and user id.
		assertEquals(0, count(BaseDBHelper.TABLE_NAME_NEWS_INFO));
		// The tab instance built earlier already shows the logged-out block again.
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_info).getVisibility());
	}
}
