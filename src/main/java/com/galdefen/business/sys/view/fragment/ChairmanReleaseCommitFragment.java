/*
 * Shows a post-submission notice that closes its host activity when tapped, or two seconds after
 * the view is created if nobody taps it.
 */
package com.galdefen.business.sys.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galdefen.wisco.R;

public class ChairmanReleaseCommitFragment extends Fragment implements View.OnClickListener{
	private View view;
	
	private RelativeLayout rootRL;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.mail_release_commit, null);
		rootRL = (RelativeLayout) view.findViewById(R.id.mail_release_commit_root);
		rootRL.setOnClickListener(this);
		// 两秒后自动关闭
		new Handler().postDelayed(new Runnable(){
			@Override
			public void run() {
				// getActivity() is null once the fragment is detached, and in that case the
				// delayed click is skipped.
				if (getActivity() != null) {
					rootRL.performClick();
				}
			}}, 2000);
		
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mail_release_commit_root:
			getActivity().finish();
			break;

		default:
			break;
		}
	}
}
