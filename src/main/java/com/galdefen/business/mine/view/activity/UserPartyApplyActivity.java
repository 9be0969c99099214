/*
 * Shows a static party-application screen whose title is set in code. The back arrow is the only
 * control wired up, and it finishes the activity.
 */
package com.galdefen.business.mine.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdefen.base.BaseActivity;
import com.galdefen.wisco.R;

public class UserPartyApplyActivity extends BaseActivity  {

	private Activity act;
	private TextView titleTV;
	private TextView resultNullTV;
	private TextView applyTV;
	private LinearLayout dataNullLL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_party_apply_null);
		init();
	}

	private void init() {
		act=this;
		// The back arrow is looked up and wired in one step, so no field holds it.
		findViewById(R.id.base_back_iv_120).setOnClickListener(this);
		titleTV=(TextView)findViewById(R.id.base_title_tv_120);
		dataNullLL=(LinearLayout)findViewById(R.id.ll_data_null);
		titleTV.setText("入党申请");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_back_iv_120:
			finish();
			break;

		default:
			break;
		}
	}
}
