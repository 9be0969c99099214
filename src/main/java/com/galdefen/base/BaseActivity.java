package com.galdefen.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/** 界面基类：点击监听与 onCreate 中依次调用的模板方法 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initParams();
		setLayout();
		findViews();
		setTitle();
	}

	/** 读取传入参数 */
	protected void initParams() {
	}

	/** 设置布局 */
	protected void setLayout() {
	}

	/** 查找控件 */
	protected void findViews() {
	}

	/** 设置标题 */
	protected void setTitle() {
	}

	@Override
	public void onClick(View v) {
	}
}
