/*
 * Handles the user settings screen. A master message-reminder toggle drives the ring and shake
 * toggles, and rows open password change and the about page. The logout button appears only when
 * logged in. Logout clears the image caches, login flags, stored user data and databases,
 * refreshes the mine fragment, and then opens LoginActivity.
 */
package com.galdefen.business.mine.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galdefen.base.BaseActivity;
import com.galdefen.base.Constants;
import com.galdefen.base.util.GetUserInfo;
import com.galdefen.base.util.SPUtil;
import com.galdefen.base.util.ToastUtil;
import com.galdefen.base.widget.dialog.ConfirmDialog;
import com.galdefen.business.mine.view.fragment.MainMineFragment;
import com.galdefen.business.sys.DataCleanManager;
import com.galdefen.business.sys.view.activity.SettingAboutActivity;
import com.galdefen.wisco.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/** 个人设置 */
public class UserSettingActivity extends BaseActivity {

	/**
	 * The activity itself, used as the Context for intents, toasts and the dialog.
	 */
	private Activity act;
	private ToggleButton mMsgRemindTB;
	private ToggleButton mMsgRemindRingTB;
	private ToggleButton mMsgRemindShakeTB;
	private ToggleButton mReceivePushTB;
	private Button mLogoutBtn;
	private RelativeLayout rlUpdateSecrit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_setting_main);
		act = this;
		setTitles();
		findViewss();
		// Bound after findViewss; a tap opens UpdatePwdActivity through onClick.
		rlUpdateSecrit = (RelativeLayout) findViewById(R.id.rl_udpate_secrit);
		rlUpdateSecrit.setOnClickListener(this);

	}

	private void setTitles() {
		((TextView) findViewById(R.id.base_title_tv_120)).setText(R.string.setting);
		((ImageView) findViewById(R.id.base_back_iv_120)).setOnClickListener(this);
	}

	private void findViewss() {
		mMsgRemindTB = (ToggleButton) findViewById(R.id.tb_setting_msg);
		mMsgRemindRingTB = (ToggleButton) findViewById(R.id.tb_setting_msg_ring);
		mMsgRemindShakeTB = (ToggleButton) findViewById(R.id.tb_setting_msg_shake);
		mReceivePushTB = (ToggleButton) findViewById(R.id.tb_setting_recieve_push);
		mLogoutBtn = (Button) findViewById(R.id.btn_logout);
		mLogoutBtn.setOnClickListener(this);
		// Checked once at creation, so a login state change while this screen is open does not
		// update the button.
		if (!GetUserInfo.isLogin()) {
			mLogoutBtn.setVisibility(View.GONE);
		} else {
			mLogoutBtn.setVisibility(View.VISIBLE);
		}
		((RelativeLayout) findViewById(R.id.rl_setting_about_app)).setOnClickListener(this);

		// Turning the master toggle on checks and enables ring and shake. Turning it off unchecks
		// them and makes them unclickable, so they cannot be turned on while the master is off.
		mMsgRemindTB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mMsgRemindRingTB.setChecked(true);
					mMsgRemindRingTB.setClickable(true);
					mMsgRemindShakeTB.setChecked(true);
					mMsgRemindShakeTB.setClickable(true);
					// 开启信息通知 提醒
				} else {
					// 关闭信息通知 提醒
					mMsgRemindRingTB.setChecked(false);
					mMsgRemindRingTB.setClickable(false);
					mMsgRemindShakeTB.setChecked(false);
					mMsgRemindShakeTB.setClickable(false);
				}
			}
		});

		mMsgRemindRingTB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			}
		});

		mMsgRemindShakeTB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			}
		});

		mReceivePushTB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			}
		});

	}

	/**
	 * Builds a ConfirmDialog with a prompt. Its refreshPriorityUI callback shows the "cleared"
	 * toast, and cancelPriority does nothing.
	 */
	private void clearCache() {
		ConfirmDialog cdialog = new ConfirmDialog(act, new ConfirmDialog.PriorityListener() {
			@Override
			public void refreshPriorityUI() {
				ToastUtil.showMessage(act, "缓存已清除");
			}

			@Override
			public void cancelPriority() {
			}
		});
		cdialog.setPromptContext("确定清除缓存吗");
		cdialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_back_iv_120:
			// Uses onBackPressed rather than finish, so back-key handling in the class hierarchy
			// also runs for the arrow.
			this.onBackPressed();
			break;
		case R.id.rl_udpate_secrit://修改密码
			Intent intentUpdateSecrit = new Intent(act, UpdatePwdActivity.class);
			startActivity(intentUpdateSecrit);
			break;
		case R.id.rl_setting_about_app: // 关于我们
			startActivity(new Intent(act, SettingAboutActivity.class));
			break;
		case R.id.btn_logout: // 退出登录
			// Clears the stored login flag and user data before initUserInfo, so the mine fragment
			// reloads a logged-out state. MainMineFragment.instance must already exist here.
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiskCache();
			SPUtil.putBoolean(Constants.SP_ISLOGIN, false);
			GetUserInfo.clearSPData();
			SPUtil.putBoolean(Constants.SP_BASE_SYS_GUIDE_VERSION, false);
			MainMineFragment.instance.initUserInfo();
			DataCleanManager.cleanAllDatabases();
			ToastUtil.showMessage(act, "已退出登录");

			// finish removes this screen, so going back from the login screen does not return to a
			// logged-out settings page.
			Intent intent = new Intent(act, LoginActivity.class);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}

}
