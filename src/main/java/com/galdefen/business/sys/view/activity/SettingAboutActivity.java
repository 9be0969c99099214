/*
 * Shows the about screen and sends taps on its rows to other screens or actions. onCreate inflates
 * the layout, sets the title and registers the activity itself as the click listener on four
 * views. onClick then switches on the tapped view's id to open the guide screen, ask the Umeng
 * update agent for an update, open the feedback screen, or close this screen.
 */
package com.galdefen.business.sys.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdefen.base.BaseActivity;
import com.galdefen.business.sys.view.version.VersionCheckUpdate;
import com.galdefen.wisco.R;
import com.umeng.update.UmengUpdateAgent;

/**
 * 关于设置页面
 */
public class SettingAboutActivity extends BaseActivity implements View.OnClickListener {

	Context ctx = this;
	TextView tvWelcome, tvAssess;
	ImageView ivBack, ivVersionNew;
	TextView tvTitle;
	RelativeLayout rlUpdateVersion;
	VersionCheckUpdate vUpdate;
	RelativeLayout rkFeedback;
	/**
	 * Passed as the "type" extra when the guide screen is opened from this page, so that screen
	 * can tell how it was reached.
	 */
	public static final String WELCOME_TYPE = "WELCOME_TYPE";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_sys_setting_about);
		ivBack = (ImageView) findViewById(R.id.base_back_iv_120);
		tvTitle = (TextView) findViewById(R.id.base_title_tv_120);
		tvTitle.setText(R.string.app_about);
		rlUpdateVersion = (RelativeLayout) findViewById(R.id.about_check_rl);
		rkFeedback = (RelativeLayout) findViewById(R.id.about_feedback_rl);
		tvWelcome = (TextView) findViewById(R.id.tv_welcome);
		// The welcome row, the update row, the feedback row and the back icon get this listener.
		tvWelcome.setOnClickListener(this);
		rlUpdateVersion.setOnClickListener(this);
		rkFeedback.setOnClickListener(this);
		ivBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_welcome:
			Intent intentWelcome = new Intent(this, GuideActivity.class);
			intentWelcome.putExtra("type", WELCOME_TYPE);
			startActivity(intentWelcome);
			break;

		case R.id.about_check_rl:
			// Asks the Umeng agent to check for a newer version; the Wi-Fi-only setting is then
			// turned off.
			UmengUpdateAgent.update(this);
			UmengUpdateAgent.setUpdateOnlyWifi(false);
			break;

		case R.id.about_feedback_rl:
			Intent intentFeedback = new Intent(this, FeedbackActivity.class);
			startActivity(intentFeedback);
			break;

		// The back icon in the shared title bar closes this screen without opening anything else.
		case R.id.base_back_iv_120:
            finish();
            break;
		// Taps on any other view are ignored.
		default:
			break;
		}
	}
}
