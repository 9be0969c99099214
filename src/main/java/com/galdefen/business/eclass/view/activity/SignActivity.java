/*
 * Shows the sign-in result screen. onCreate reads a business id and sign code from the launching
 * intent and sends them through MeetingRequest.saveSign with dataHandler as the reply target.
 * dataHandler then turns the reply's message code into a prompt on tv_prompt.
 */
package com.galdefen.business.eclass.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdefen.base.BaseActivity;
import com.galdefen.base.network.HttpSetting;
import com.galdefen.business.eclass.request.MeetingRequest;
import com.galdefen.wisco.R;

import org.json.JSONArray;

/** 签到
 */
public class SignActivity extends BaseActivity implements View.OnClickListener {
	
	private Context mContext = this;
	private ImageView bacIV;
	private TextView titleTV;
	private TextView tv_prompt;
	
	private String businessId = "";
	private String signCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign);
		tv_prompt = (TextView)this.findViewById(R.id.tv_prompt);
		bacIV = (ImageView)findViewById(R.id.base_back_iv_120);
		titleTV = (TextView)findViewById(R.id.base_title_tv_120);
		titleTV.setText("签到");
		bacIV.setOnClickListener(this);
		// The request is sent only when an intent is present. A missing signCode becomes an empty
		// string, while businessId is passed on exactly as read, which may be null.
		if(getIntent() != null){
			businessId = getIntent().getStringExtra("businessId");
			signCode = getIntent().getStringExtra("signCode");
			if(signCode == null){
				signCode = "";
			}
			initData();
		}
	}
	
	private void initData(){
		MeetingRequest.saveSign(businessId, signCode, dataHandler, mContext, new HttpSetting(true));
	}
	
	/**
	 * Each reply sets the prompt by its what code: 0 asks the user to rescan the QR code, 102
	 * warns that sign-in already happened, and 1 reports success. Any other code leaves the prompt
	 * unchanged.
	 */
	private Handler dataHandler = new Handler() {
		JSONArray jArray;
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				tv_prompt.setText("签到失败，请重新扫描二维码！");
				break;
			case 102:
				tv_prompt.setText("已签到，请勿重复签到！");
				break;
			case 1:
				tv_prompt.setText("签到成功！");
				break;
			default:
				break;
			}
		}
	};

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
