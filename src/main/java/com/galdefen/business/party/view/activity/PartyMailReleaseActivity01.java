/*
 * First step of asking a question: collects 10 to 500 characters of text and forwards it to
 * SelectPartyMailActivity01 under the extra "content". It reuses the release layout with a new
 * title and button label, and it stays in the back stack after moving on.
 */
package com.galdefen.business.party.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galdefen.base.BaseActivity;
import com.galdefen.base.util.InputUtil;
import com.galdefen.base.util.ToastUtil;
import com.galdefen.wisco.R;

/**
 *  填写提问内容界面
 *
 */
public class PartyMailReleaseActivity01 extends BaseActivity implements View.OnClickListener{
	private EditText editET;      //问题内容
	private Context cnt;
	private String content;
	/**
	 * Static reference to the most recently initialised instance; nothing here clears it.
	 */
	public static PartyMailReleaseActivity01 instance =null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.party_mailbox_release_edit);
		init();
	}

	private void init() {
		cnt = this;
		instance = this;
		((TextView) findViewById(R.id.mail_title_top)).setText("我要提问");
		((TextView) findViewById(R.id.mail_next)).setText("下一步");
		findViewById(R.id.mail_next).setOnClickListener(this);
		findViewById(R.id.mail_back).setOnClickListener(this);
		editET = (EditText) findViewById(R.id.mail_release_edit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mail_back:
			finish();
			break;
		case R.id.mail_next:
			int textSize  = editET.getText().length();
			// Inclusive bounds: 10 characters pass, 9 do not.
			if(textSize<10){
				ToastUtil.showMessage(cnt, "至少输入10个字符! ");
			}else if(textSize>500){
				ToastUtil.showMessage(cnt, "最多输入500个字符！");
			}else {
				InputUtil.closeKeybord(this);
				content = editET.getText().toString();
				Intent intent = new Intent(this,SelectPartyMailActivity01.class);
				intent.putExtra("content", content);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
}
