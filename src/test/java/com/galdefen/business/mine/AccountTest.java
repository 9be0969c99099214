/*
 * Walks registration and password recovery through RegisterMainActivity and FindPasswordActivity,
 * reading each SMS code from the server store's securityCode table instead of a phone. Every step
 * types fields, taps a button and asserts the expected toast, so a wrong outcome fails at the step
 * that caused it. After a success the tests read the users table directly; the password there must
 * be an MD5 hex digest, compared without regard to case.
 */
package com.galdefen.business.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdefen.base.util.Md5Util;
import com.galdefen.business.mine.view.activity.FindPasswordActivity;
import com.galdefen.business.mine.view.activity.RegisterMainActivity;
import com.galdefen.test.AppTest;
import com.galdefen.wisco.R;

/** Register and find password, through their screens, with the codes the stand-in texted. */
public class AccountTest extends AppTest {

	/**
	 * Pairs each click with its expected toast, so a flow reads as a list of steps and their
	 * outcomes.
	 */
	private static void tap(Activity screen, int id, String text) {
		screen.findViewById(id).performClick();
		toast(text);
	}

	/** The last code texted to userCode, as the user reads it on the phone. */
	private static String textedCode(String userCode) {
		// When several codes were requested for the same userCode, the last row is the newest one.
		List<JSONObject> codes = server.store().where("securityCode", "userCode", userCode);
		assertTrue("no code texted to " + userCode, codes.size() > 0);
		return codes.get(codes.size() - 1).optString("code");
	}

	@Test
	public void registersWithTheTextedCode() {
		RegisterMainActivity screen = Robolectric.buildActivity(RegisterMainActivity.class).setup().get();
		ImageView captcha = (ImageView) screen.findViewById(R.id.iv_code);
		Drawable first = captcha.getDrawable();
		assertNotNull(first);
		captcha.performClick();
		// A different Drawable object after the tap shows the captcha was redrawn; the code value
		// itself is not checked.
		assertNotSame(first, captcha.getDrawable());
		// et_phone takes the account code and et_mail the mobile number, as the stored user row
		// below confirms.
		type(screen, R.id.et_phone, "wangwu");
		type(screen, R.id.et_mail, "13900000003");
		tap(screen, R.id.btn_code, "获取成功");
		// Once the code is sent, the button turns into a countdown whose text starts with 还剩.
		assertTrue(((TextView) screen.findViewById(R.id.btn_code)).getText().toString().startsWith("还剩"));
		type(screen, R.id.et_name, "王五");
		type(screen, R.id.et_code, "4821");
		type(screen, R.id.et_phone_code, textedCode("wangwu"));
		type(screen, R.id.et_password, "abc123");
		type(screen, R.id.et_password2, "abc123");
		tap(screen, R.id.btn_regist, "注册成功");
		assertTrue(screen.isFinishing());
		JSONObject user = server.store().find("users", "userCode", "wangwu");
		assertEquals("13900000003", user.optString("mobile"));
		assertTrue(Md5Util.md5("abc123").equalsIgnoreCase(user.optString("password")));
	}

	@Test
	public void registerRefusesAWrongCodeNameOrATakenNumber() {
		RegisterMainActivity screen = Robolectric.buildActivity(RegisterMainActivity.class).setup().get();
		type(screen, R.id.et_phone, "wangwu");
		type(screen, R.id.et_mail, "13900000003");
		tap(screen, R.id.btn_code, "获取成功");
		type(screen, R.id.et_name, "王五");
		// Picks a code sure to differ from the texted one: "000000", unless that happens to be the
		// texted code, in which case "111111".
		type(screen, R.id.et_phone_code, "000000".equals(textedCode("wangwu")) ? "111111" : "000000");
		type(screen, R.id.et_password, "abc123");
		type(screen, R.id.et_password2, "abc123");
		// A wrong SMS code fails with the generic server-error toast.
		tap(screen, R.id.btn_regist, "注册失败，服务器异常");
		type(screen, R.id.et_phone_code, textedCode("wangwu"));
		type(screen, R.id.et_name, "王六");
		// With the right code, a name that does not match the account is refused by the
		// staff-record check.
		tap(screen, R.id.btn_regist, "您输入的姓名和工号与示例集团人力资源系统中的信息不匹配，未能注册成功！");
		type(screen, R.id.et_phone, "zhangsan");
		type(screen, R.id.et_name, "张三");
		// zhangsan already has a users row, so that account is refused as taken.
		tap(screen, R.id.btn_regist, "已被注册");
		// None of the failed attempts created a wangwu user.
		assertEquals(null, server.store().find("users", "userCode", "wangwu"));
	}

	@Test
	public void findsThePasswordWithTheTextedCode() {
		FindPasswordActivity screen = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
		type(screen, R.id.et_phone, "nobody");
		// An unknown account is refused already at the code request.
		tap(screen, R.id.btn_code, "该工号不存在");
		type(screen, R.id.et_phone, "zhangsan");
		tap(screen, R.id.btn_code, "获取验证码成功");
		type(screen, R.id.et_password, "newpass1");
		type(screen, R.id.et_password2, "newpass1");
		// Same trick as in the registration test: a code guaranteed not to be the texted one.
		type(screen, R.id.et_phone_code, "000000".equals(textedCode("zhangsan")) ? "111111" : "000000");
		tap(screen, R.id.btn_regist, "验证码错误");
		type(screen, R.id.et_phone_code, textedCode("zhangsan"));
		tap(screen, R.id.btn_regist, "成功找回密码");
		assertTrue(screen.isFinishing());
		String stored = server.store().find("users", "userCode", "zhangsan").optString("password");
		// The new password must be stored as its MD5 digest, whatever the case of the hex letters.
		assertTrue(Md5Util.md5("newpass1").equalsIgnoreCase(stored));
	}
}
