/*
 * Fragment with no view of its own; its click handler does nothing.
 */
package com.galdefen.business.sys.view.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 为你服务
 * 
 */
public class MainServeFragment extends Fragment implements View.OnClickListener {

	@Override
	public void onClick(View v) {

	}
}
