/*
 * Registration screen. It collects a work number (etPhone), a real name (et_name), a mobile number
 * (et_mail), an SMS code and the password twice. The code button checks the mobile number and work
 * number, starts a 30-second countdown that disables the button, and asks LoginAndRegisterRequest
 * to send a code, with the result going to handler. The register button checks every field in a
 * fixed order and calls registVerify. registerOkHandler turns its result codes into toasts and
 * closes the screen on success.
 */
package com.galdefen.business.mine.view.activity;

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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdefen.base.util.RegexUtil;
import com.galdefen.base.util.ToastUtil;
import com.galdefen.base.widget.ValidateImageView;
import com.galdefen.business.mine.request.LoginAndRegisterRequest;
import com.galdefen.wisco.R;

/**
 * 注册
 */
public class RegisterMainActivity extends Activity implements View.OnClickListener {
	private ImageView ivBack;
	private TextView tvTitle;
	private Context mContext = this;
	private EditText etPhone;
	private ValidateImageView ivCode;
	private EditText etPictureCode;
	private EditText etPhoneCode;
	private Button btCode;
	private EditText etPassword;
	private EditText etPassword2;
	private TextView tvAgree;
	private CheckBox cbAgree;
	private Button btRegister;
	private String valiCode;
	/**
	 * Matches the what value that registerOkHandler treats as a successful registration.
	 */
	private static final int REGISTER_SUCC  = 1;
	private EditText et_mail;
	private EditText et_name;
	private MyCountDownTimer mc ; //计时器
	/**
	 * Static reference to the most recently created instance, assigned in onCreate.
	 */
	public static Activity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mine_regist);
		instance = this;
		ivBack = (ImageView) findViewById(R.id.iv_left);
		tvTitle = (TextView) findViewById(R.id.title_tv);
		ivBack.setOnClickListener(this);
		tvTitle.setText("注册");
		ivCode = (ValidateImageView) findViewById(R.id.iv_code);
		// Stores the value returned when the validation image is drawn; tapping the image calls
		// this again.
		valiCode = ivCode.getValidataAndSetImage(ValidateImageView.VALICODE);
		ivCode.setOnClickListener(this);
		etPhone = (EditText) findViewById(R.id.et_phone);
		etPictureCode = (EditText) findViewById(R.id.et_code);
		etPhoneCode = (EditText) findViewById(R.id.et_phone_code);
		btCode = (Button) findViewById(R.id.btn_code);
		etPassword = (EditText) findViewById(R.id.et_password);
		etPassword2 = (EditText) findViewById(R.id.et_password2);
		tvAgree = (TextView) findViewById(R.id.tv_agree);
		cbAgree = (CheckBox) findViewById(R.id.cb_agree);
		btRegister = (Button) findViewById(R.id.btn_regist);
		btCode.setOnClickListener(this);
		tvAgree.setOnClickListener(this);
		btRegister.setOnClickListener(this);
		et_mail=(EditText)(findViewById(R.id.et_mail));
		et_name=(EditText)(findViewById(R.id.et_name));
		// 30000 ms in total with a tick every 1000 ms. Each tick shows whole seconds by integer
		// division, so 29500 ms left shows "还剩29秒".
		mc = new MyCountDownTimer(30000, 1000);
	}
	// 停止计时器
	public void oncancel(View v) {
		// CountDownTimer.cancel does not call onFinish, so the button keeps its last countdown
		// text and stays unclickable.
		mc.cancel();
	}

	// 重新启动计时器
	public void restart(View v) {
		mc.start();
	}
	// 注册
	private Handler registerOkHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REGISTER_SUCC:
				ToastUtil.showMessage(mContext, "注册成功");
				finish();
				break;
			// Any what value not listed here is ignored without a toast.
			case 0:
				ToastUtil.showMessage(mContext, "注册失败，服务器异常");
				break;
			case 101:
				ToastUtil
						.showMessage(mContext, "您输入的姓名和工号与示例集团人力资源系统中的信息不匹配，未能注册成功！");
				break;
			case 102:
				ToastUtil.showMessage(mContext, "已被注册");
				break;
			case 103:
				ToastUtil.showMessage(mContext, "示例集团人力资源系统中没有查询到您输入的工号，未能注册成功！");
				break;
			}

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.btn_code:
			// The mobile number (et_mail) is checked before the work number, so a bad mobile
			// number is reported first. Toast duration 0 is Toast.LENGTH_SHORT.
			if (TextUtils.isEmpty(et_mail.getText().toString())||!RegexUtil.isPhone(et_mail.getText().toString())) {
				Toast.makeText(mContext, "请输入正确的手机号", 0).show();
			} else if (TextUtils.isEmpty(etPhone.getText().toString())){
				Toast.makeText(mContext, "请输入工号", 0).show();
			} else {
				// The countdown starts as soon as the request is sent, whatever the result is.
				mc.start();

				LoginAndRegisterRequest.doGetSecurityCode(
						etPhone.getText().toString(), et_mail.getText()
								.toString(), "2", handler, this);

			}
			break;
		case R.id.btn_regist:
			// Only the first failing check shows a toast and nothing is sent. For example, a
			// five-character password such as "abc12" fails the length check even when both
			// entries match.
			String phone = etPhone.getText().toString();
			String pwd = etPassword.getText().toString();
			String pwd2 = etPassword2.getText().toString();
			if (TextUtils.isEmpty(phone)) {
				Toast.makeText(mContext, "请输入工号", 0).show();
			} else if (TextUtils.isEmpty(et_name.getText().toString())) {
				Toast.makeText(mContext, "请输入你的真实姓名", 0).show();
			} 
			else if(TextUtils.isEmpty(etPhoneCode.getText().toString())){
				Toast.makeText(mContext, "请输入验证码", 0).show();
			} 
			else if (TextUtils.isEmpty(et_mail.getText().toString())) {
				Toast.makeText(mContext, "请输入你的手机", 0).show();
			} else if (!RegexUtil.isPhone(et_mail.getText().toString())) {
				Toast.makeText(mContext, "您输入的手机号码有误，请重新输入。", 0).show();
			}
			else if (TextUtils.isEmpty(pwd)) {
				Toast.makeText(mContext, "请输入密码", 0).show();
			}
			else if (pwd.length()<6){
				Toast.makeText(mContext, "请输入不少于6位的密码", 0).show();
			}
			else if (TextUtils.isEmpty(pwd2)) {
				Toast.makeText(mContext, "请再次输入密码", 0).show();
			} else if (!pwd.equals(pwd2)) {
				Toast.makeText(mContext, "两次密码输入不同", 0).show();
			}else {
				// Argument order is SMS code, work number, name, mobile number, password. The
				// outcome comes back through registerOkHandler.
				LoginAndRegisterRequest.registVerify(etPhoneCode.getText()
						.toString(), phone, et_name.getText().toString(), et_mail
						.getText().toString(), pwd, registerOkHandler, mContext);
			}
			break;
		case R.id.iv_code:
			valiCode = ivCode.getValidataAndSetImage(ValidateImageView.VALICODE);
			break;

		}

	}
	/**
	 * An inner (non-static) class so the callbacks can reach btCode.
	 */
	class MyCountDownTimer extends CountDownTimer {
		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			btCode.setText("重新发送");
			btCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btCode.setText("还剩" + millisUntilFinished / 1000 + "秒");
			// Disabling on every tick keeps the button locked for the whole countdown; only
			// onFinish enables it again.
			btCode.setClickable(false);
		}
	}
	// 获取验证码
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only reports whether sending the SMS code worked. The countdown keeps running in
			// both cases.
			switch (msg.what) {
			case 1:
				ToastUtil.showMessage(mContext, "获取成功");
				break;
			case 2:
				ToastUtil.showMessage(mContext, "获取失败，请重新获取");
				break;
			}

		}
	};
}
