/*
 * Lets the user write a mailbox question, pick its type and submit it. Tapping the type label
 * opens SelectPartyMailActivity for a result, and onActivityResult stores the chosen SelectBean's
 * id in typeId and shows its name on the label. Submit checks the text length, hides the keyboard,
 * shows a progress dialog and passes typeId and the text to PartyRequest.saveQuestion. The outcome
 * comes back as a message on handle.
 */
package com.galdefen.business.party.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdefen.base.BaseActivity;
import com.galdefen.base.util.InputUtil;
import com.galdefen.base.util.ToastUtil;
import com.galdefen.base.util.UtilMethod;
import com.galdefen.business.party.domain.SelectBean;
import com.galdefen.business.party.request.PartyRequest;
import com.galdefen.wisco.R;

/**
 *  提交留言界面
 *
 */
public class PartyMailReleaseActivity extends BaseActivity implements View.OnClickListener{
	private TextView nextTV;  		//提交
	private EditText editET;      //问题内容
	private ImageView backIV;   //返回
	private TextView tv_select; //选择留言类型；
	private Context cnt;
	private String content;
	/**
	 * Stays empty until a type is picked; submitting does not require a choice, so "" may be sent.
	 */
	private String typeId = "";
	/**
	 * Request code for the type picker, matched again in onActivityResult.
	 */
	public final static int SELECT_OK = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.party_mailbox_release_edit);
		init();
	}

	private void init() {
		cnt = this;
		nextTV = (TextView) findViewById(R.id.mail_next);
		editET = (EditText) findViewById(R.id.mail_release_edit);
		backIV = (ImageView) findViewById(R.id.mail_back);
		tv_select = (TextView) findViewById(R.id.tv_select);
		nextTV.setText(getString(R.string.commit));
		nextTV.setOnClickListener(this);
		backIV.setOnClickListener(this);
		tv_select.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mail_back:
			finish();
			break;
		case R.id.mail_next:
			int textSize  = editET.getText().length();
			// The bounds are inclusive: 20 to 500 characters pass, so 19 is rejected as too short
			// and 501 as too long.
			if(textSize<20){
				ToastUtil.showMessage(cnt, "至少输入20个字符! ");
			}else if(textSize>500){
				ToastUtil.showMessage(cnt, "最多输入500个字符！");
			}else {
				InputUtil.closeKeybord(this);
				content = editET.getText().toString();
				UtilMethod.showProgressDialog(cnt);
				// handle is a field initializer, so it already exists by the time any click can
				// arrive.
				PartyRequest.saveQuestion(typeId,content, handle, cnt);
			}
			break;
		case R.id.tv_select:
			Intent intent = new Intent(this,SelectPartyMailActivity.class);
			((Activity)cnt).startActivityForResult(intent, SELECT_OK);
			break;
		default:
			break;
		}
	}
	
	//处理留言提交结果
	public Handler handle = new Handler(){
		// what 0 means failure and keeps the screen open for another try. what 1 means success: it
		// opens the mailbox list and closes this screen. Other values are ignored.
		public void handleMessage(Message msg2) {
			super.handleMessage(msg2);
			switch (msg2.what) {
			case 0:
				ToastUtil.showMessage(cnt, "提交失败");
			   break;
			case 1:
				ToastUtil.showMessage(cnt, "留言提交成功");
				startActivity(new Intent(PartyMailReleaseActivity.this, PartyMailBoxActivity.class));
			    finish();
			    break;
			}
		};
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UtilMethod.dismissProgressDialog(cnt);
		switch (requestCode) {
		case SELECT_OK:
			// If the picker is cancelled or returns no data, the previously chosen type stays in
			// place.
			if(resultCode == RESULT_OK && data!=null){
				SelectBean bean =(SelectBean)data.getSerializableExtra("selectOk");
				tv_select.setText(bean.getName());			
				typeId = bean.getId();
			}
			break;
		default:
			break;
		}
	}
	public void showSingleSelect(String[] strArray){
		new AlertDialog.Builder(this)
        .setItems(strArray, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                dialog.cancel();
            }

        })
        .show();
	}
}
