/*
 * Second registration step: the user types the password received by SMS, and the fragment submits
 * it together with the mobile number held by the hosting RegistActivity. onCreateView inflates the
 * layout and routes both buttons to onClick, which dispatches by view id. completeRegist checks
 * the input, calls RegistRequest.registVerify and turns the returned code into a toast, or on
 * success opens LoginActivity and finishes the host. The fragment only works inside a
 * RegistActivity, because getActivity() is cast to it.
 */
package com.galdefen.business.sys.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galdefen.base.network.HttpCompleteListener;
import com.galdefen.base.util.StringUtil;
import com.galdefen.base.util.ToastUtil;
import com.galdefen.business.mine.view.activity.LoginActivity;
import com.galdefen.business.sys.request.RegistRequest;
import com.galdefen.business.sys.view.activity.RegistActivity;
import com.galdefen.wisco.R;

/**
 * 提供注册后的手机号码验证
 */
public class RegistVerifyFragment extends Fragment implements View.OnClickListener {
	private EditText etPsw;
	private Button btnGetpsw;
	private Button btnComplete;
	
	/**
	 * Takes no arguments, so all data comes from the views and the host activity.
	 */
	public static RegistVerifyFragment newInstance() {
		RegistVerifyFragment fragment = new RegistVerifyFragment();
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_base_sys_regist_verify, container, false);
		etPsw = (EditText)view.findViewById(R.id.et_psw);
		btnGetpsw = (Button)view.findViewById(R.id.btn_getpsw);
		btnComplete = (Button)view.findViewById(R.id.btn_complete);
		btnGetpsw.setOnClickListener(this);
		btnComplete.setOnClickListener(this);
		return view;
	}
	
	@Override
	public void onClick(View v) {
		// Both buttons share this listener, and clicks from any other id are ignored.
		switch(v.getId()) {
			case R.id.btn_getpsw:
				getSMSPsw();
				break;
			case R.id.btn_complete:
				completeRegist();
				break;
		}
	}
	
	public void getSMSPsw() {
		
	}
	
	/**
	 * 判断密码是否正确，如果正确则加载后续的内容
	 */
	public void completeRegist() {
		// Throws ClassCastException if the fragment is attached to any activity other than
		// RegistActivity.
		String mobile = ((RegistActivity)getActivity()).getMobile();
		String psw = etPsw.getText().toString();
		// Empty input stops here with a toast, and no request is sent.
		if(StringUtil.isEmpty(psw)) {
			Toast.makeText(getActivity(), "请输入获取的密码", Toast.LENGTH_SHORT).show();
		} else {
			RegistRequest.registVerify(mobile, psw, new HttpCompleteListener() {
				
				@Override
				public void onHttpComplete(int what, Object obj) {
					// Result codes: 0 is a general failure, 1 is success, 101 is a wrong password
					// and 102 means the number is already registered; any other code is silently
					// ignored.
					switch(what) {
						case 0: 
							ToastUtil.showMessage(getActivity(), "注册错误，请稍后再试");
							break;
						case 1:
							//注册成功后，则跳转到登陆页
							Intent intent = new Intent(getActivity(), LoginActivity.class);
							startActivity(intent);
							// Finishing the host removes the registration screen, so Back from the
							// login page does not return to it.
							getActivity().finish();
							break;
						case 101:
							ToastUtil.showMessage(getActivity(), "密码错误");
							break;
						case 102:
							ToastUtil.showMessage(getActivity(), "手机号已被注册");
							break;
					}
				}
			}, getActivity());
		}
	}
}
