/*
 * Screen for recovering a password by work number. The user requests a security code, which starts
 * a 30-second lockout on the code button, then enters the code and a new password twice. The input
 * checks run in order and stop at the first failure with a toast; only after all of them pass is
 * findPassword called. Server codes come back through two handlers: finaHandler handles the code
 * request and okHandler handles recovery, which closes the screen on code 1.
 */
package com.galdefen.business.mine.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdefen.base.BaseActivity;
import com.galdefen.base.util.Md5Util;
import com.galdefen.base.util.ToastUtil;
import com.galdefen.business.mine.request.LoginAndRegisterRequest;
import com.galdefen.wisco.R;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPasswordActivity extends BaseActivity {
	/**
	 * Success code in both handlers.
	 */
	private final static int REGISTER_SUCC = 1;
	private Context mContext = this;
	private EditText etPhoneNumber, etPhoneCode, etPassword, etPassword2;
	private Button btCode, btRegister;
	private MyCountDownTimer mc;
	public static Activity instance = null;
	private ImageView ivBack;
	private TextView tvTitle;

	/**
	 * Maps recovery codes: -1 wrong code, 1 success and finish, 101 unknown work number, 0 no
	 * response; any other code shows nothing.
	 */
	@SuppressLint("HandlerLeak")
	private Handler okHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				ToastUtil.showMessage(mContext, "验证码错误");
				break;
			case REGISTER_SUCC:
				ToastUtil.showMessage(mContext, "成功找回密码");
				finish();
				break;
			case 101:
				ToastUtil.showMessage(mContext, "该工号不存在");
				break;
			case 0:
				ToastUtil.showMessage(mContext, "找回密码失败，请重新获取验证码");
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Only 1 and 101 produce a toast, so a missing response (0) is silent and the countdown keeps
	 * running.
	 */
	@SuppressLint("HandlerLeak")
	private Handler finaHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REGISTER_SUCC:
				ToastUtil.showMessage(mContext, "获取验证码成功");
				break;
			case 101:
				ToastUtil.showMessage(mContext, "该工号不存在");
				break;
			default:
				break;
			}
		}
	};

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			default:
				break;
			}

		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mine_find_password);
		ivBack = (ImageView) findViewById(R.id.iv_left);
		tvTitle = (TextView) findViewById(R.id.title_tv);
		// The activity itself handles clicks for the back, code and submit buttons in onClick.
		ivBack.setOnClickListener(this);
		tvTitle.setText("找回密码");
		etPhoneNumber = (EditText) findViewById(R.id.et_phone);
		etPhoneCode = (EditText) findViewById(R.id.et_phone_code);
		btCode = (Button) findViewById(R.id.btn_code);
		etPassword = (EditText) findViewById(R.id.et_password);
		etPassword2 = (EditText) findViewById(R.id.et_password2);
		btRegister = (Button) findViewById(R.id.btn_regist);
		btCode.setOnClickListener(this);
		btRegister.setOnClickListener(this);

		// 30000 ms total with 1000 ms ticks: the button counts down about 30 seconds, then
		// re-enables.
		mc = new MyCountDownTimer(30000, 1000);

	}

	public void oncancel(View v) {
		// cancel does not call onFinish, so the button keeps its last countdown text and stays
		// unclickable.
		mc.cancel();

	}

	public void restart(View v) {
		// Restarts the countdown from the full 30 seconds.
		mc.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.btn_code:
			if (TextUtils.isEmpty(etPhoneNumber.getText().toString())) {
				Toast.makeText(mContext, "请输入工号", Toast.LENGTH_SHORT).show();
				return;
			}
			// The countdown starts before the request, so the button locks even if the request
			// fails.
			mc.start();
			LoginAndRegisterRequest.registApply(etPhoneNumber.getText()
					.toString(), finaHandler,this);
			break;
		case R.id.btn_regist:
			String phone = etPhoneNumber.getText().toString();
			String password = etPassword.getText().toString();
			String password2 = etPassword2.getText().toString();
			if (TextUtils.isEmpty(phone)) {
				Toast.makeText(mContext, "请输入工号", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(etPhoneCode.getText().toString())) {
				Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(password)) {
				Toast.makeText(mContext, "请输入新密码", Toast.LENGTH_SHORT).show();
				return;
			}
			// Checked after the empty check; for example "12345" is rejected and "123456" passes.
			if (password.length()<6) {
				Toast.makeText(mContext, "请输入不少于6位的密码", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(password2)) {
				Toast.makeText(mContext, "请再次输入密码", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!password.equals(password2)) {
				Toast.makeText(mContext, "两次密码输入不同", Toast.LENGTH_SHORT).show();
				return;
			}
			JSONObject biz = new JSONObject();
			try {
				biz.put("mobile", phone);
				biz.put("securityCode", etPhoneCode.getText().toString());
				biz.put("password", Md5Util.md5(password));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// Passes the plain password, because findPassword applies Md5Util.md5 itself.
			LoginAndRegisterRequest.findPassword(phone,
					etPhoneCode.getText().toString(), password,
					okHandler,FindPasswordActivity.this);
			break;
		}
	}

	/* 定义一个倒计时的内部类 */
	class MyCountDownTimer extends CountDownTimer {
		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// The only place the code button becomes clickable again after a countdown.
			btCode.setText("重新发送");
			btCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 29950 ms remaining shows as 29 seconds.
			btCode.setText("还剩" + millisUntilFinished / 1000 + "秒");
			btCode.setClickable(false);
		}
	}

}
