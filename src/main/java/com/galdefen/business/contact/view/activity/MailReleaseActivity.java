/*
 * Lets the user write a question and checks its length before passing it to
 * MailReleasetypeActivity. init fills the title bar, shows the user's name, code and picture,
 * wires the next and back views to onClick, and publishes the instance statically. onClick either
 * shows a toast for a bad length or starts the next screen with the text as the "content" extra.
 */
package com.galdefen.business.contact.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdefen.base.BaseActivity;
import com.galdefen.base.util.GetUserInfo;
import com.galdefen.base.util.ImageLoaderHelper;
import com.galdefen.base.util.InputUtil;
import com.galdefen.base.util.ToastUtil;
import com.galdefen.wisco.R;

public class MailReleaseActivity extends BaseActivity{
	
	private Context cnt;
	private EditText editET;
	private ImageView backIV;
	private String content;
	/**
	 * Set in init, so it refers to the most recently created instance.
	 */
	public static MailReleaseActivity instance = null;
	
	private TextView telTV,nameTV,nextTV;
	private ImageView iconIV;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mail_release_edit);
		init();

	}
	private void init(){
		cnt = this;
		instance = this;
		((TextView)findViewById(R.id.base_title_tv_123)).setText("我要提问");
		((TextView)findViewById(R.id.base_next_tv_123)).setText("下一步");
		// The next and back views are given this activity as listener here and again at the end of
		// init; both point at the same onClick.
		findViewById(R.id.base_next_tv_123).setOnClickListener(this);
		findViewById(R.id.base_back_iv_123).setOnClickListener(this);
		telTV = (TextView)findViewById(R.id.user_tel);
		nameTV = (TextView)findViewById(R.id.user_name);
		nextTV = (TextView)findViewById(R.id.base_next_tv_123);
		editET = (EditText)findViewById(R.id.mail_release_edit);
		backIV = (ImageView)findViewById(R.id.base_back_iv_123);
		iconIV = (ImageView)findViewById(R.id.user_icon);
		nameTV.setText(GetUserInfo.getNickName());
		telTV.setText(GetUserInfo.getCode());
		// Overwrites the "下一步" label set earlier in init, so the commit string is what shows.
		nextTV.setText(getString(R.string.commit));
		ImageLoaderHelper.displayBasePic(GetUserInfo.getPic(), iconIV, R.drawable.base_user_icon);
		nextTV.setOnClickListener(this);
		backIV.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_next_tv_123:
			// Limits apply to the trimmed length and are checked in order empty, too short, too
			// long; e.g. "abc" with spaces around it counts as 3 and gets the 10-character
			// message.
			int length = editET.getText().toString().trim().length();
			if (length == 0) {
				ToastUtil.showMessage(cnt, "内容不能为空");
			}else if (length < 10) {
				ToastUtil.showMessage(cnt, "至少输入10个字符! ");
			}else if (length > 1000) {
				ToastUtil.showMessage(cnt, "最多输入1000个字符！");
			} else {
				InputUtil.closeKeybord(this);
				// The untrimmed text is sent on, so surrounding whitespace reaches the next screen
				// even though it was not counted.
				content = editET.getText().toString();
				Intent intent = new Intent(MailReleaseActivity.this,MailReleasetypeActivity.class);
				intent.putExtra("content", content);
				startActivity(intent);
			}
			break;
		case R.id.base_back_iv_123:
			finish();
			break;
		default:

			break;
		}
	}
}
