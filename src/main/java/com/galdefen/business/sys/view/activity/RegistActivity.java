/*
 * Runs registration as two fragment steps in the R.id.content container: the apply step is shown
 * on creation and the verify step is swapped in through switchFragment(1). The mobile number
 * shared by the steps is stored on the activity through setMobile and getMobile.
 */
package com.galdefen.business.sys.view.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.galdefen.base.BaseActivity;
import com.galdefen.business.sys.view.fragment.RegistApplyFragment;
import com.galdefen.business.sys.view.fragment.RegistVerifyFragment;
import com.galdefen.wisco.R;

public class RegistActivity extends BaseActivity{
	
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private RegistApplyFragment applyfgt;
	private RegistVerifyFragment verifyfgt;
	/**
	 * Null until setMobile is called.
	 */
	private String mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_sys_regist);
		fragmentManager = getSupportFragmentManager();
		switchFragment(0);
	}
	
	/**
	 * 按照条件切换Fragment页面
	 * @param step
	 */
	public void switchFragment(int step){
		// Each fragment is created on first use and reused afterwards; replace removes whatever
		// fragment is in R.id.content, and steps other than 0 or 1 change nothing.
		switch (step) {
		case 0://申请页面
			if(applyfgt==null)
				applyfgt = RegistApplyFragment.newInstance();
			
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.content,  applyfgt); 
			// commit schedules the swap on the main thread instead of applying it immediately.
			fragmentTransaction.commit();
			break;
		case 1://验证页面
			if(verifyfgt==null)
				verifyfgt = RegistVerifyFragment.newInstance();
			
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.content,  verifyfgt); 
			fragmentTransaction.commit();
			break;

		default:
			break;
		}
	}

	
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	
	public String getMobile(){
		return mobile;
	}

}
