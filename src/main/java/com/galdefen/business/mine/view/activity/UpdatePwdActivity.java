/*
 * Lets the logged-in user change their password. onCreate shows the account stored under
 * Constants.SP_LOGIN_ACCOUNT. The confirm button runs doUpdatePwd, which checks the three fields
 * in order and stops at the first failure. It then sends the displayed account and both passwords
 * through UpdatePwdRequest. The listener maps codes 1, 101 and 102 to toasts and closes the screen
 * only on code 1.
 */
package com.galdefen.business.mine.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdefen.base.BaseActivity;
import com.galdefen.base.Constants;
import com.galdefen.base.network.HttpCompleteListener;
import com.galdefen.base.util.SPUtil;
import com.galdefen.base.util.ToastUtil;
import com.galdefen.business.sys.request.UpdatePwdRequest;
import com.galdefen.wisco.R;

/**
 * 修改密码页面
 */
public class UpdatePwdActivity extends BaseActivity implements View.OnClickListener {

	//用户名
	TextView tvAccount;
	//确定按钮
	Button btnConfirm;
	//原密码
	EditText etOldPwd;
	//新密码
	EditText etNewPwd;
	//上下文
	Context ctx = this;
	//返回按钮
	ImageView ivBack;
	//确认密码
	EditText etConfirmPwd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_sys_update_secrit);
		tvAccount = (TextView) findViewById(R.id.tv_account);
		btnConfirm = (Button) findViewById(R.id.btn_confirm);
		etOldPwd = (EditText) findViewById(R.id.old_pwd);
		etNewPwd = (EditText) findViewById(R.id.new_pwd);
		ivBack = (ImageView) findViewById(R.id.back);
		etConfirmPwd = (EditText)findViewById(R.id.new_confirm_pwd);
		// The account text shown here is the same value sent to the server in doUpdatePwd.
		tvAccount.setText(SPUtil.getString(Constants.SP_LOGIN_ACCOUNT));
		ivBack.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		case R.id.btn_confirm:
			doUpdatePwd();
			break;
		}
	}
	
	public void doUpdatePwd(){
		String account = tvAccount.getText().toString();
		String oldPwd = etOldPwd.getText().toString();
		String newPwd = etNewPwd.getText().toString();
		String confirmPwd = etConfirmPwd.getText().toString();
		if(oldPwd == null || "".equals(oldPwd)){
			ToastUtil.showMessage(ctx, "请输入原密码");
			return;
		}
		if(newPwd == null || "".equals(newPwd)){
			ToastUtil.showMessage(ctx, "请输入新密码");
			return;
		}
		// Only the new password must have at least 6 characters. The old password only has to be
		// non-empty, and the confirmation must equal the new password exactly.
		if(newPwd.length() < 6){
			ToastUtil.showMessage(ctx, "请输入不少于6位的密码");
			return;
		}
		if(confirmPwd == null || "".equals(confirmPwd)){
			ToastUtil.showMessage(ctx, "请再次输入新密码");
			return;
		}
		if(!newPwd.equals(confirmPwd)){
			ToastUtil.showMessage(ctx, "两次输入的新密码不同");
			return;
		}
		UpdatePwdRequest.updatePwd(account, oldPwd, newPwd, new HttpCompleteListener() {
			
			@Override
			public void onHttpComplete(int what, Object obj) {
				// Any code other than 1, 101 or 102 leaves the screen open with no message.
				switch(what){
				case 1:
					ToastUtil.showMessage(ctx, "修改成功");
					finish();
					break;
				case 101:
					ToastUtil.showMessage(ctx, "用户原密码错误");
					break;
				case 102:
					ToastUtil.showMessage(ctx, "用户名不存在");
					break;
				}
			}
		},ctx);
	}
}
