/*
 * Lets the user edit a piece of text passed in by the caller and returns it when saved. initParams
 * reads the settings from Intent extras: title, starting text, mode, tip, id and a length limit.
 * onCreate relies on mTxtTip and mEditContent having been set by findViews before its own body
 * runs. The save button returns the text and the id through setResult(RESULT_OK), but only after
 * prepare accepts the input.
 */
package com.galdefen.business.sys.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdefen.base.BaseActivity;
import com.galdefen.base.util.RegexUtil;
import com.galdefen.base.util.StringUtil;
import com.galdefen.base.util.ToastUtil;
import com.galdefen.wisco.R;

/**
 * 通用文字编辑页面
 */
public class UniversalEditActvity extends BaseActivity implements View.OnClickListener{

	String mode;
	String data;
	String title;
	String tip;
	String id;
	EditText mEditContent;
	TextView mTxtTip;
	static final int DEF_LENGTH = 100;
	/**
	 * Maximum length checked by prepare; its final value is chosen in onCreate from the mode.
	 */
	int length = DEF_LENGTH;
	
	@Override
	protected void initParams() {
		title = getIntent().getExtras().getString("title");
		// Example: a title "输入备注:" becomes "选择备注"; every "输入" is replaced and every ASCII colon is
		// removed.
		title = title.replace("输入", "选择").replace(":", "");
		data = getIntent().getStringExtra("data");
		mode = getIntent().getStringExtra("mode");
		tip = getIntent().getStringExtra("tip");
		id = getIntent().getStringExtra("id");
		// Defaults to DEF_LENGTH (100) when the extra is absent.
		length = getIntent().getIntExtra("length", DEF_LENGTH);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Tip and starting text are applied only when non-empty; otherwise the layout's defaults
		// stay.
		if(StringUtil.isNotEmpty(tip)){
			mTxtTip.setText(tip);
		}
		if(StringUtil.isNotEmpty(data)){
			mEditContent.setText(data);
		}
		// length is reset here on every branch: 15 for "phone" mode, 100 with five visible lines
		// for any other non-empty mode, and 10 when mode is null or empty.
		if("phone".equals(mode)){
			length = 15;
		}else if(StringUtil.isNotEmpty(mode)){
			mEditContent.setLines(5);
			length = 100;
		}else{
			length = 10;
		}
	}
	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_universal_edit);
	}

	@Override
	protected void findViews() {
		mEditContent = (EditText) findViewById(R.id.edit_content);
		mTxtTip = (TextView) findViewById(R.id.txt_tip);
	}

	@Override
	protected void setTitle() {
		TextView btn_other = (TextView) findViewById(R.id.base_next_tv_120);
		ImageView btn_back = (ImageView) findViewById(R.id.base_back_iv_120);
		TextView title_txt = (TextView) findViewById(R.id.base_title_tv_120);
		btn_back.setVisibility(View.VISIBLE);
		btn_other.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(this);
		btn_other.setOnClickListener(this);
		title_txt.setText(title);
		btn_other.setText("保存");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_back_iv_120:
			finish();
			break;
		case R.id.base_next_tv_120:
			// The result is returned only when prepare accepts the text; otherwise the screen
			// stays open and a toast is shown.
			if(prepare()){
				Intent intent = new Intent();
				intent.putExtra("data", mEditContent.getText().toString());
				// The caller's id is echoed back so the caller can tell which field was edited.
				intent.putExtra("id", id);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Runs the checks in order, and the first failure picks the toast text: empty input, then over
	 * the length limit, then, in phone mode only, not a phone number. Example: in phone mode
	 * length is 15, so a too-long entry shows "输入内容不能超过15个字。".
	 */
	boolean prepare(){
		String s = "";
		boolean ret = false;
		if(!RegexUtil.checkNotNull(mEditContent.getText().toString())){
			s = "请输入内容";
		}else if(!RegexUtil.checkStringLength(mEditContent.getText().toString(), length)){
			s = "输入内容不能超过" + length + "个字。";
		}else if("phone".equals(mode) && !RegexUtil.isPhone(mEditContent.getText().toString())){
			s = "请输入电话号码";
		}else{
			ret = true;
		}
		// s is set on every failing branch, so the toast never shows an empty message.
		if(!ret)ToastUtil.showMessage(this, s);
		return ret;
	}
}
