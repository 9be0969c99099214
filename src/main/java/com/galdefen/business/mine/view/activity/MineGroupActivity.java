/*
 * A menu under the user-group title: the back icon closes it, and the two entries open the
 * interest-group list or the studio list.
 */
package com.galdefen.business.mine.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galdefen.base.BaseActivity;
import com.galdefen.wisco.R;

public class MineGroupActivity extends BaseActivity implements View.OnClickListener {

	private Activity act;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_group);
		initView();
	}

	private void initView() {
		// Kept as the Context for the intents built in onClick.
		act = this;
		((TextView) findViewById(R.id.base_title_tv_120)).setText(R.string.user_group);
		findViewById(R.id.base_back_iv_120).setOnClickListener(this);
		findViewById(R.id.tv_group).setOnClickListener(this);
		findViewById(R.id.tv_studio).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_back_iv_120:
			finish();
			break;
		case R.id.tv_group:// 兴趣组
			startActivity(new Intent(act, MineGroupInterestActivity.class));
			break;
		case R.id.tv_studio:// 工作室
			startActivity(new Intent(act, MineStudioActivity.class));
			break;

		default:
			break;
		}
	}

}
