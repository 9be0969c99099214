/*
 * Shows the message edit screen with the current user's nickname, phone and picture filled in from
 * GetUserInfo, plus a commit label; the back icon closes the host activity.
 */
package com.galdefen.business.sys.view.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdefen.base.util.GetUserInfo;
import com.galdefen.wisco.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ChairmanReleaseEditFragment extends Fragment implements View.OnClickListener{
	private View view;
	
	private TextView nameTV,telTV,nextTV;
	
	private EditText editET;
	
	private ImageView backIV,iconIV;
	
	private RelativeLayout rootRL;
	
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * The default image appears when the picture URI is empty, loaded images are cached in memory
	 * and on disc, and RGB_565 stores two bytes per pixel instead of four, at the cost of
	 * transparency.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.base_default_img)
			.cacheInMemory(true).cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.mail_release_edit, null);
		
		
		init();
		
		return view;
	}

	//初始化数据及按钮监听
	private void init() {
		telTV = (TextView) view.findViewById(R.id.user_tel);
		nameTV = (TextView) view.findViewById(R.id.user_name);
		nextTV = (TextView) view.findViewById(R.id.mail_next);
		editET = (EditText) view.findViewById(R.id.mail_release_edit);
		backIV = (ImageView) view.findViewById(R.id.mail_back);
		iconIV = (ImageView) view.findViewById(R.id.user_icon);
		
		nameTV.setText(GetUserInfo.getNickName());
		telTV.setText(GetUserInfo.getTel());
		// The label comes from a string resource, so it follows the device language.
		nextTV.setText(getString(R.string.commit));
		// ImageLoader loads asynchronously; the icon view is filled once the image is ready.
		imageLoader.displayImage(GetUserInfo.getPic(), iconIV, options);
		
		nextTV.setOnClickListener(this);
		backIV.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back icon has a case here; it finishes the host.
		switch (v.getId()) {
		case R.id.mail_back:
			getActivity().finish();
			break;
		default:
			break;
		}
	}
}
