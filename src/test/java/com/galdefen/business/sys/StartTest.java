/*
 * Covers startup and the main screen. This includes the launcher's routing after its delay and the
 * guide shown only on the first run. It also covers what a stored login sets up, the home tabs and
 * tiles, the offline banner, and the message centre with its unread badge. launch() builds the
 * launcher, advances the main looper past its delay, and returns the screen it started. The
 * message test gets the groups loaded and lets a chat message arrive. It then builds the main
 * screen again so the badge reads the unread count.
 */
package com.galdefen.business.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.galdefen.base.service.SyncService;
import com.galdefen.business.chat.activity.ChatActivity;
import com.galdefen.business.contact.view.activity.ContactMainActivity;
import com.galdefen.business.contact.view.activity.GroupMainActivity;
import com.galdefen.business.eclass.view.activity.LearnActivity;
import com.galdefen.business.help.view.activity.HelpMainActivity;
import com.galdefen.business.mine.view.activity.LoginActivity;
import com.galdefen.business.party.view.activity.PartyMainActivity;
import com.galdefen.business.sys.view.activity.GuideActivity;
import com.galdefen.business.sys.view.activity.LauncherActivity;
import com.galdefen.business.sys.view.activity.MainActivity;
import com.galdefen.business.sys.view.activity.NewsMainActivity;
import com.galdefen.business.sys.view.activity.SysMsgInfoActivity;
import com.galdefen.test.AppTest;
import com.galdefen.wisco.R;

/** The launcher, the guide, the main screen's tabs, the home page, the message centre. */
public class StartTest extends AppTest {

	private static Intent launch() {
		Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		// Advancing 1100 ms lets the launcher's delayed start of the next screen run before the
		// started intent is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		return shadowOf(launcher).getNextStartedActivity();
	}

	/** The sync starts; the guide shows on the first run only; a stored login sets the push alias. */
	@Test
	public void launcherGuideAndStoredLogin() {
		// The first launch starts the sync service and goes to the guide.
		Intent first = launch();
		assertEquals(SyncService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		assertEquals(GuideActivity.class.getName(), first.getComponent().getClassName());
		Activity guide = Robolectric.buildActivity(GuideActivity.class, first).setup().get();
		guide.findViewById(R.id.btn_begin).performClick();
		next(guide, MainActivity.class);
		// After the guide has been passed once, a new launch goes straight to the main screen.
		assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());

		// With a stored login, a launch sets the push alias to "2" and connects the chat client.
		login("lisi", "admin888");
		launch();
		assertEquals("2", JPushInterface.getAlias());
		assertTrue(EMChatManager.getInstance().isConnected());
	}

	/** The tabs show their pages; the banner of class 143; each tile opens its part, e-class behind the login. */
	@Test
	public void tabsBannerAndTiles() {
		final MainActivity main = startApp();
		waitUntil("the banner of class 143", () -> ((ViewPager) main.findViewById(R.id.image_vp)).getAdapter().getCount() == 2);
		main.findViewById(R.id.msg_rl).performClick();
		// Each tab switch is followed by idling so the change of page takes effect before
		// visibility is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(main.findViewById(R.id.layout_imagessw).isShown());
		assertTrue(main.findViewById(R.id.lv_refresh).isShown());
		main.findViewById(R.id.person_rl).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(main.findViewById(R.id.lv_refresh).isShown());
		main.findViewById(R.id.home_rl).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.findViewById(R.id.layout_imagessw).isShown());

		// Tiles and expected screens are paired by index, and the e-class tile goes to the login
		// screen because no one is logged in yet.
		int[] tiles = { R.id.home_party_rl, R.id.home_contact_rl, R.id.home_msg_rl, R.id.home_eclass_rl, R.id.home_help_rl };
		Class<?>[] screens = { PartyMainActivity.class, ContactMainActivity.class, NewsMainActivity.class, LoginActivity.class,
				HelpMainActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			main.findViewById(tiles[i]).performClick();
			Intent opened = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), opened.getComponent().getClassName());
		}
		// After logging in, the same e-class tile opens the learning screen.
		login("zhangsan", "123456");
		main.findViewById(R.id.home_eclass_rl).performClick();
		assertEquals(LearnActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** Offline: the three bundled pictures and no request. */
	@Test
	public void offlineBannerShowsTheBundledPictures() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app offline, so the banner falls back to its three
		// bundled pictures instead of the two fetched online.
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity main = startApp();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, ((ViewPager) main.findViewById(R.id.image_vp)).getAdapter().getCount());
	}

	/** The system-message row, a group row with its unread count and the tab's badge, read in the chat. */
	@Test
	public void messageCentre() throws Exception {
		login("zhangsan", "123456");
		MainActivity main = startApp();
		main.findViewById(R.id.home_contact_rl).performClick();
		ContactMainActivity contact = next(main, ContactMainActivity.class);
		contact.findViewById(R.id.contanct_group_ll).performClick();
		final GroupMainActivity groups = next(contact, GroupMainActivity.class);
		final ListView groupList = list(groups, R.id.lv_refresh);
		waitUntil("the groups", () -> groupList.getAdapter() != null && groupList.getAdapter().getCount() > 0);
		groups.findViewById(R.id.group_mine_ll).performClick();
		// The mine tab narrows the group list to the two groups of the logged-in account.
		waitUntil("my groups", () -> groupList.getAdapter().getCount() == 2);

		// A text message for the group g-chat arrives before the main screen is built again.
		arrives("g-chat", "2", new TextMessageBody("周六七点集合"), EMMessage.Type.TXT);

		// The main screen is built again so the tab badge reads the new unread count of 1.
		main = startApp();
		TextView badge = (TextView) main.findViewById(R.id.tv_unread_msg_number);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("1", badge.getText().toString());
		main.findViewById(R.id.msg_rl).performClick();
		final ListView msgs = list(main, R.id.lv_refresh);
		waitUntil("the group row", () -> msgs.getAdapter().getCount() >= 2);
		// a message sent since shows once the pull-down's request is answered
		server.store().insert("sysMessage", new JSONObject().put("messageId", "4").put("messageType", "1").put("messageTitle", "劳模评选")
				.put("messageContent", "劳模评选开始报名。").put("messageDate", "2015-07-01 09:00:00").put("messageTo", "1"));
		// A downward drag on the list starts its pull-down request.
		drag(main.findViewById(R.id.lv_refresh), 50, 70, 400, 400);
		// Rows are built from the adapter directly instead of being read from the laid-out
		// children, with the new system message at position 0.
		waitUntil("the new system message", () -> texts(msgs.getAdapter().getView(0, null, msgs)).contains("劳模评选开始报名。"));
		View row = msgs.getAdapter().getView(1, null, msgs);
		// The group row shows the group's name with its unread count of 1.
		assertTrue(texts(row).toString(), texts(row).contains("户外沙龙") && texts(row).contains("1"));

		msgs.performItemClick(msgs.getAdapter().getView(0, null, msgs), 0, 0);
		next(main, SysMsgInfoActivity.class);
		// The group row opens the chat with the group's id and name as extras.
		msgs.performItemClick(row, 1, 1);
		Intent chat = shadowOf(main).getNextStartedActivity();
		assertEquals("g-chat", chat.getStringExtra("groupId"));
		assertEquals("户外沙龙", chat.getStringExtra("groupName"));
		// Taking the chat through its lifecycle reads the message, so the badge is hidden once the
		// result comes back.
		Robolectric.buildActivity(ChatActivity.class, chat).setup().pause().stop().destroy();
		shadowOf(main).receiveResult(chat, Activity.RESULT_OK, null);
		assertEquals(View.INVISIBLE, badge.getVisibility());
	}
}
