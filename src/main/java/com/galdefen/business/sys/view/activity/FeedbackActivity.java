/*
 * Feedback screen: the spinner offers types from a string array resource, and the commit button
 * sends the type, text, device type, user name and contact to FeedBackRequest. Back finishes at
 * once. Commit is refused while the trimmed text is empty. On a success code the screen closes;
 * otherwise it stays open with the input kept, so the user can try again.
 */
package com.galdefen.business.sys.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galdefen.base.BaseActivity;
import com.galdefen.base.network.HttpCompleteListener;
import com.galdefen.base.network.RequestUtil;
import com.galdefen.base.util.GetUserInfo;
import com.galdefen.base.util.StringUtil;
import com.galdefen.base.util.ToastUtil;
import com.galdefen.business.sys.request.FeedBackRequest;
import com.galdefen.wisco.R;

/**
 * 意见反馈页面：选择类型，填写内容与联系方式后提交
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

	private Spinner spinner;
	private EditText etContent;
	private EditText etLink;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_sys_feedback);
		ImageView ivBack = (ImageView) findViewById(R.id.base_back_iv_120);
		TextView tvTitle = (TextView) findViewById(R.id.base_title_tv_120);
		tvTitle.setText(R.string.feedback);
		spinner = (Spinner) findViewById(R.id.spinner);
		etContent = (EditText) findViewById(R.id.et_content);
		etLink = (EditText) findViewById(R.id.et_link);
		Button btnCommit = (Button) findViewById(R.id.fd_commit);
		// The spinner's items come from R.array.feedback_type; the text of the selected item, not
		// its index, is what gets sent.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
				R.array.feedback_type, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		ivBack.setOnClickListener(this);
		btnCommit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_back_iv_120:
			finish();
			break;
		case R.id.fd_commit:
			// Trimming first means input made only of spaces counts as empty and is refused with a
			// toast. The contact field is trimmed too, but it may be left empty.
			String content = etContent.getText().toString().trim();
			if (StringUtil.isEmpty(content)) {
				ToastUtil.showMessage(this, "请输入反馈内容");
				return;
			}
			//类型、内容、设备类型、姓名、联系方式
			FeedBackRequest.sendFeedbackContent(spinner.getSelectedItem().toString(), content,
					RequestUtil.DEV_TYPE_ANDROID, GetUserInfo.getName(), etLink.getText().toString().trim(),
					new HttpCompleteListener() {

						@Override
						public void onHttpComplete(int what, Object obj) {
							// Only 1 counts as success; any other code shows the failure toast and
							// leaves the screen open.
							if (what == 1) {
								ToastUtil.showMessage(FeedbackActivity.this, "提交成功，感谢您的反馈");
								finish();
							} else {
								ToastUtil.showMessage(FeedbackActivity.this, "提交失败，请稍后再试");
							}
						}
					}, this);
			break;
		default:
			break;
		}
	}
}
