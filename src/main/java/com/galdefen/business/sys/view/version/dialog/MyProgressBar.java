/*
 * A ProgressBar subclass that adds no behaviour: its three constructors pass straight to
 * ProgressBar, so it can be built in code or inflated from XML, with or without a default style.
 */
package com.galdefen.business.sys.view.version.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 版本更新下载进度条（0-100）
 */
public class MyProgressBar extends ProgressBar {

	public MyProgressBar(Context context) {
		super(context);
	}

	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
