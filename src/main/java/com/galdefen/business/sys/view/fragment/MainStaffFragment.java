/*
 * Fragment with no view of its own; clicks do nothing.
 */
package com.galdefen.business.sys.view.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

public class MainStaffFragment extends Fragment implements View.OnClickListener {

	@Override
	public void onClick(View v) {

	}

}
