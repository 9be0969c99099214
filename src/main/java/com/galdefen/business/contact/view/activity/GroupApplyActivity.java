/*
 * Implements a form for applying to join the hobby group passed in the "groupId" extra. Submitting
 * disables the button, shows a progress dialog and posts the reason to BusinessServlet. A
 * returnCode of "1" sets RESULT_OK and shows a confirmation dialog whose button closes the screen.
 * Any other code shows the raw response in a toast.
 */
package com.galdefen.business.contact.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdefen.base.BaseActivity;
import com.galdefen.base.Common;
import com.galdefen.base.Constants;
import com.galdefen.base.network.HttpRequest;
import com.galdefen.base.network.RequestUtil;
import com.galdefen.base.util.GetUserInfo;
import com.galdefen.base.util.ToastUtil;
import com.galdefen.base.widget.dialog.ConfirmSingleBtnDialog;
import com.galdefen.base.widget.dialog.ProgressDialog;
import com.galdefen.business.sys.view.version.dialog.CommitDialog;
import com.galdefen.wisco.R;

import org.json.JSONObject;

/**
 * 申请加入
 */
public class GroupApplyActivity extends BaseActivity implements View.OnClickListener{
	private Activity act;
	private EditText et_content;
	private TextView titleTV;
	private TextView commitTV;
	private ImageView backIV;
	private String groupId;
	private CommitDialog commitDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		act = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_apply);
		groupId = getIntent().getStringExtra("groupId");
		// This must run before the two setOnClickListener calls, because it is what assigns
		// commitTV and backIV.
		setTitleTop();
		commitTV.setOnClickListener(this);
		backIV.setOnClickListener(this);
		et_content = (EditText) findViewById(R.id.et_content);
	}
	
	private void setTitleTop() {
		titleTV = (TextView)findViewById(R.id.base_title_tv_123);
		commitTV = (TextView)findViewById(R.id.base_next_tv_123);
		backIV = (ImageView) findViewById(R.id.base_back_iv_123);
		titleTV.setText("申请加入");
		commitTV.setText("提交");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_back_iv_123:
			act.finish();
			break;
		case R.id.base_next_tv_123:
			// 防止多次点击
			commitTV.setEnabled(false);
			commit();
			break;
		default:
			break;
		}
	}
	
	private void commit() {
		ProgressDialog.showProgressDialog(act, "申请提交中...");
		JSONObject biz = new JSONObject();
		try {
			// The request carries the group id, fixed optCode 1 and dataType "1", the current
			// user's id and the typed reason. The reason may be empty.
			biz.put("hobbyGroupId", groupId);
			biz.put("optCode", 1);
			biz.put("dataType", "1");
			biz.put("userId", GetUserInfo.getId());
			biz.put("applyReason", et_content.getText().toString());
			JSONObject reqJson = RequestUtil.RequestProtocol(Constants.DO_GROUP_HEADER, biz);
			HttpRequest.execute(reqJson, Common.COMMON_PATH + "/control/BusinessServlet",
					new HttpRequest.RequestListener() {
						@Override
						public void onComplete(JSONObject result) {
							// The button is re-enabled on every completed response, success or
							// failure, so a failed submission can be retried.
							commitTV.setEnabled(true);
							// 1:成功
							int code = Integer.valueOf(result.optString("returnCode"));
							ProgressDialog.dismissProgressDialog(act);
							if (code == 1) {
								// The result is set before the dialog is shown, so the caller
								// receives RESULT_OK once the dialog's button finishes the
								// activity.
								setResult(RESULT_OK);
								showCommitDialog();
							} else {
								ToastUtil.showMessage(act, result.toString()
										+ "/n returnCode == " + code);
							}
						}
					}, act);
		} catch (Exception e) { 
			e.printStackTrace();
		}
	}

	private void showCommitDialog() {
		ConfirmSingleBtnDialog dialog = new ConfirmSingleBtnDialog(act,
				new ConfirmSingleBtnDialog.PriorityListener() {

					@Override
					public void refreshPriorityUI() {
						// The screen closes only from this callback, so after a successful submit
						// the user stays on the form until the dialog is acknowledged.
						act.finish();
					}
				});
		dialog.setPromptContext("您的加入申请已提交，耐心等待群组的审核哦，么么哒~");
		dialog.show();
	}
}
