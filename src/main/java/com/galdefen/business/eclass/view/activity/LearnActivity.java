/*
 * Shows the learning-class menu screen: a title, a back button, four entry rows and an image
 * switcher at the top. init wires the views and fills the switcher. When offline it uses one local
 * drawable repeated three times; otherwise it shows one placeholder and starts an image request
 * whose reply reaches handler with what 1. The handler stores the returned list through NewsDao
 * and replaces the switcher images with the chosen item's picture paths. Row taps go through
 * onClick, which sends users not marked as logged in to LoginActivity first.
 */
package com.galdefen.business.eclass.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdefen.base.BaseActivity;
import com.galdefen.base.BaseApplication;
import com.galdefen.base.Common;
import com.galdefen.base.Constants;
import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.util.NetworkUtil;
import com.galdefen.base.util.SPUtil;
import com.galdefen.base.util.ToastUtil;
import com.galdefen.base.widget.ImageSwitchLinearLayout;
import com.galdefen.business.mine.view.activity.LoginActivity;
import com.galdefen.business.sys.dao.NewsDao;
import com.galdefen.business.sys.request.ImageSwitchRequest;
import com.galdefen.wisco.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class LearnActivity extends BaseActivity {
	private LinearLayout fileLL, meetingLL;
	private LinearLayout mLytGroup, mLytComplate;
	private TextView titleTV;
	private ImageView bacIV;
	ImageSwitchLinearLayout layout_imagessw;
	String[] images = null;
	/**
	 * Created during construction on the main thread, so it can touch layout_imagessw directly;
	 * only what 1 is handled and other codes are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				JSONObject jObject = (JSONObject) msg.obj;
				JSONArray jArray = jObject.optJSONArray("data");
				NewsDao.insertNewsListData(jArray);
				JSONObject ob = new JSONObject();
				// Picks the first item whose infoStatus is "1". If none matches, ob ends as the
				// last item; if the array is null or empty, ob stays an empty object.
				if (jArray != null && jArray.length() > 0) {
					for (int i = 0; i < jArray.length(); i++) {
						ob = jArray.optJSONObject(i);
						if ("1".equals(ob.optString("infoStatus"))) {
							break;
						}
					}
				}
				// An empty infoPic splits into one empty string, so path.length is 1, and only the
				// length check on the raw string sends that case to the fallback. For example
				// "a.jpg,b.jpg" gives two entries, each Common.COMMON_PATH_FILE + "/" + name.
				String[] path = ob.optString("infoPic").split(",");
				if (path != null && path.length > 0 && ob.optString("infoPic").length() > 0) {
					images = new String[path.length];
					for (int i = 0; i < path.length; i++) {
						images[i] = Common.COMMON_PATH_FILE + "/" + path[i];
					}
				} else {
					images = new String[] { "drawable://2130837751", "drawable://2130837751",
							"drawable://2130837751" };
				}
				layout_imagessw.setImages(images);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eclass_menu_main);
		init();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Restarts the switcher each time the activity becomes visible; it is paired with stop in
		// onStop so it does not run while hidden.
		layout_imagessw.start(5);
	}

	@Override
	public void onStop() {
		super.onStop();
		layout_imagessw.stop();
	}

	private void init() {
		bacIV = (ImageView) findViewById(R.id.base_back_iv_120);
		titleTV = (TextView) findViewById(R.id.base_title_tv_120);
		fileLL = (LinearLayout) findViewById(R.id.eclass_file_ll);
		meetingLL = (LinearLayout) findViewById(R.id.eclass_meeting_ll);
		mLytGroup = (LinearLayout) findViewById(R.id.eclass_group_ll);
		mLytComplate = (LinearLayout) findViewById(R.id.eclass_complate_ll);

		titleTV.setText("学课堂");
		bacIV.setOnClickListener(this);
		fileLL.setOnClickListener(this);
		meetingLL.setOnClickListener(this);
		mLytGroup.setOnClickListener(this);
		mLytComplate.setOnClickListener(this);

		layout_imagessw = (ImageSwitchLinearLayout) findViewById(R.id.layout_imagessw);
		// Without a network the switcher still gets three pages, all the same drawable.
		if (!NetworkUtil.isNetworkAvailable(BaseApplication.getApplication())) {// 无网络
			images = new String[] { "drawable://2130837751", "drawable://2130837751", "drawable://2130837751" };
			layout_imagessw.setImages(images);
		} else {// 有网络
			// This local array shadows the field, so the images field stays null until the reply
			// arrives; the single entry only fills the switcher while the request is in flight.
			String[] images = { "drawable://2130837751" };
			layout_imagessw.setImages(images);
			ImageSwitchRequest.getImageSwitchRequest(ImageSwitchRequest.X_TOP_INFO_ID, handler, this, new HttpSetting(
					false));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_back_iv_120:
			finish();
			break;
		case R.id.eclass_file_ll:
			// Each row checks the login flag in shared preferences, read as false when it is
			// missing, before opening its screen.
			if (!SPUtil.getBoolean(Constants.SP_ISLOGIN, false)) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				Intent intent = new Intent(this, EclassMainActivity.class);
				// The file and group rows both open EclassMainActivity, and only the "type" extra
				// ("1" or "2") tells them apart.
				intent.putExtra("type", "1");
				startActivity(intent);
			}
			break;
		case R.id.eclass_meeting_ll:
			if (!SPUtil.getBoolean(Constants.SP_ISLOGIN, false)) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				startActivity(new Intent(this, MeetingMainActivity.class));
			}
			break;
		case R.id.eclass_group_ll:
			if (!SPUtil.getBoolean(Constants.SP_ISLOGIN, false)) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				Intent intent = new Intent(this, EclassMainActivity.class);
				intent.putExtra("type", "2");
				startActivity(intent);
			}
			break;
		case R.id.eclass_complate_ll:
			if (!SPUtil.getBoolean(Constants.SP_ISLOGIN, false)) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				ToastUtil.showMessage(this, "待开发");
			}
			break;
		}
	}

}
