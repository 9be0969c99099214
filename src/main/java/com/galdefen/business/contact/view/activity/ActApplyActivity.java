/*
 * Lets the user sign up for one activity, named by the "actid" extra, with an optional remark.
 * Pressing commit disables the button and calls ActRequest.joinAct with code "2". okhandler then
 * acts on the reply code: on 1 it shows a confirm dialog and posts any typed remark, and on 102,
 * 106 or 107 it shows a toast, sets a result and closes the screen. The result tells
 * ActContentActivity whether to show a higher join count.
 */
package com.galdefen.business.contact.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdefen.base.BaseActivity;
import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.util.InputUtil;
import com.galdefen.base.util.StringUtil;
import com.galdefen.base.util.ToastUtil;
import com.galdefen.base.widget.dialog.ConfirmDialog;
import com.galdefen.business.contact.request.ActRequest;
import com.galdefen.wisco.R;

public class ActApplyActivity extends BaseActivity implements View.OnClickListener {

	private ImageView actBackIv;
	private TextView actCommitTV;
	private EditText act_join_edit;
	private TextView remarkNum;
	private String actid;
	private String editString;
	private int joinTag;
	private Activity act;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unionact_join_main);
		act = this;
		joinTag = 0;
		// Both extras are read without checks, so the launching intent must carry "actid" and
		// "join"; ActContentActivity supplies both.
		actid = getIntent().getExtras().getString("actid");
		int joinNum = getIntent().getExtras().getInt("join");
		actBackIv = (ImageView) findViewById(R.id.act_join_back);
		actCommitTV = (TextView) findViewById(R.id.act_join_commit);
		remarkNum = (TextView) findViewById(R.id.act_join_num);
		actBackIv.setOnClickListener(this);
		actCommitTV.setOnClickListener(this);
		remarkNum.setText(String.format(getString(R.string.act_join_edit_tail),
				joinNum));
		act_join_edit = (EditText) findViewById(R.id.act_join_edit);
	}

	public String saveEditTV(String editTV) {
		editString = editTV + "";
		return editString;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.act_join_back:
			setResult(Activity.RESULT_CANCELED);
			finish();
			break;
		case R.id.act_join_commit:
			if (prepare()) {
				// Disabled so a second request cannot start while one is in flight; only reply
				// code 1 enables it again, because the other handled codes close the screen.
				actCommitTV.setEnabled(false);
				ActRequest.joinAct("2", actid, okhandler, act,
						new HttpSetting(true));
			}
			break;
		}
	}

	boolean prepare() {
		return true;
	}

	private Handler okhandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				actCommitTV.setEnabled(true);
				joinTag = 1;
				showCommitDialog();
				String content = act_join_edit.getText().toString();
				if (StringUtil.isNotEmpty(content)) {
					// The remark goes out as a separate request with type "1" and a throwaway
					// Handler, so its outcome is never shown to the user.
					ActRequest.putUARemarkData(actid, "1", content, "",
							new Handler(), act, new HttpSetting(false));
				}
				break;
			case 102:
				ToastUtil.showMessage(act, "重复报名");
				setResult(Activity.RESULT_CANCELED);
				finish();
				break;
			case 106:
				ToastUtil.showMessage(act, "活动无需报名");
				// RESULT_OK makes ActContentActivity show its join count plus one, while the other
				// codes here return RESULT_CANCELED and leave the count unchanged.
				setResult(Activity.RESULT_OK);
				finish();
				break;
			case 107:
				ToastUtil.showMessage(act, "名额已满");
				setResult(Activity.RESULT_CANCELED);
				finish();
				break;
			default:
				break;
			}
			if (msg.what != 1) {
				if (msg.what == 102) {
					ToastUtil.showMessage(act, "亲，活动已经报名啦");
				}
			}
		}

	};

	private void showCommitDialog() {

		ConfirmDialog dialog = new ConfirmDialog(act,
				new ConfirmDialog.PriorityListener() {
					@Override
					public void refreshPriorityUI() {
						// ActContentActivity.instance is the static reference set in its initView,
						// so that screen must have been opened first. Both choices close it along
						// with this screen, and the positive one also opens ActMainActivity with
						// the "mine" extra.
						ActContentActivity.instance.finish();
						Intent i = new Intent(ActApplyActivity.this,
								ActMainActivity.class);
						i.putExtra("mine", "mine");
						startActivity(i);
						finish();
					}

					@Override
					public void cancelPriority() {
						ActContentActivity.instance.finish();
						finish();
					}
				});
		dialog.setPromptContext("   确定报名成功\n是否去查看我参加活动？");
		dialog.show();
		InputUtil.closeKeybord(this);
	}

}
