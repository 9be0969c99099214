package com.galdefen.business.sys.request;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galdefen.base.BaseApplication;
import com.galdefen.base.network.HttpSetting;
import com.galdefen.test.AppTest;

/** The login request against the stand-in: right password, wrong password, unknown user. */
public class LoginRequestTest extends AppTest {
	@Test
	public void loginAnswersOkWrongPasswordAndUnknownUser() {
		final List<Integer> codes = new ArrayList<Integer>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				codes.add(msg.what);
			}
		};
		LoginRequest.doLogin("zhangsan", "123456", "1", "imei", handler, BaseApplication.getApplication(), new HttpSetting(false));
		waitUntil("login", () -> codes.size() == 1);
		LoginRequest.doLogin("zhangsan", "654321", "1", "imei", handler, BaseApplication.getApplication(), new HttpSetting(false));
		waitUntil("wrong password", () -> codes.size() == 2);
		LoginRequest.doLogin("nobody", "123456", "1", "imei", handler, BaseApplication.getApplication(), new HttpSetting(false));
		waitUntil("unknown user", () -> codes.size() == 3);
		assertEquals("[1, 102, 103]", codes.toString());
	}
}
