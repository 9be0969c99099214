/*
 * Tests LoginActivity. Rejected inputs each yield a specific toast and leave the login flag unset.
 * A valid login stores the user in shared preferences, finishes with result code 1, queues
 * SyncService, connects the chat client and saves the device id as landingImei on the server's
 * user row. open must run first in each test, because it creates the screen that tryLogin and the
 * assertions use.
 */
package com.galdefen.business.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.galdefen.base.Constants;
import com.galdefen.base.service.SyncService;
import com.galdefen.base.util.SPUtil;
import com.galdefen.business.mine.view.activity.LoginActivity;
import com.galdefen.test.AppTest;
import com.galdefen.wisco.R;

/** Login through its screen against the stand-in. */
public class LoginTest extends AppTest {

	/**
	 * Set by open and shared by tryLogin and the test bodies.
	 */
	private LoginActivity screen;

	private void tryLogin(String account, String password, String text) {
		((TextView) screen.findViewById(R.id.name_tv)).setText(account);
		((TextView) screen.findViewById(R.id.password_tv)).setText(password);
		screen.findViewById(R.id.btn_login).performClick();
		toast(text);
	}

	private void open() {
		// The phone-state permission and the fixed device id below let the last test compare the
		// landingImei the server stored.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("860000000000002");
		screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	@Test
	public void refusesEmptyFieldsWrongPasswordAndUnknownUser() {
		open();
		tryLogin("", "123456", "账号不能为空");
		tryLogin("zhangsan", "", "密码不能为空");
		tryLogin("zhangsan", "654321", "密码输入有误");
		tryLogin("nobody", "123456", "用户不存在");
		// The failed attempts never set the login flag, and the screen stays open for another try.
		assertEquals(false, SPUtil.getBoolean(Constants.SP_ISLOGIN, false));
		assertEquals(false, screen.isFinishing());
	}

	@Test
	public void storesTheUserStartsSyncAndChat() {
		open();
		((TextView) screen.findViewById(R.id.name_tv)).setText("zhangsan");
		((TextView) screen.findViewById(R.id.password_tv)).setText("123456");
		screen.findViewById(R.id.btn_login).performClick();
		waitUntil("the login", () -> screen.isFinishing());
		assertTrue(SPUtil.getBoolean(Constants.SP_ISLOGIN, false));
		assertEquals("1", SPUtil.getString(Constants.SP_USER_ID));
		assertEquals("张三", SPUtil.getString(Constants.SP_USER_NAME));
		assertEquals("热轧厂", SPUtil.getString(Constants.SP_PERSON_UNIT_NAME));
		// The screen that started the login receives result code 1 on success, as MineTabTest
		// relies on.
		assertEquals(1, shadowOf(screen).getResultCode());
		// Started services are only recorded under Robolectric, so the sync start is checked from
		// the queue.
		Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(SyncService.class.getName(), sync.getComponent().getClassName());
		assertTrue(EMChatManager.getInstance().isConnected());
		assertEquals("860000000000002", server.store().find("users", "id", "1").optString("landingImei"));
	}
}
