/*
 * Entry screen offering four assistance categories and a loan entry above a rotating image banner.
 * init wires the clicks and fills the banner: offline it uses three copies of one fixed drawable
 * path; online it shows one copy and requests banner info, and handler swaps in server image URLs.
 * onStart and onStop start and stop the rotation, so it runs only while the screen is visible.
 * Category and loan taps open LoginActivity whenever the saved login flag is false.
 */
package com.galdefen.business.help.view.activity;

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
import com.galdefen.base.widget.ImageSwitchLinearLayout;
import com.galdefen.business.mine.view.activity.LoginActivity;
import com.galdefen.business.sys.dao.NewsDao;
import com.galdefen.business.sys.request.ImageSwitchRequest;
import com.galdefen.wisco.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 助办理
 */
public class HelpMainActivity extends BaseActivity implements View.OnClickListener {

	private ImageView bacIV;
	private TextView titleTV;
	private LinearLayout loanLL;
	ImageSwitchLinearLayout layout_imagessw;
	String[] images = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_main01);
		init();
	}

	@Override
	public void onStart() {
		super.onStart();
		layout_imagessw.start(5);// 设置间隔5秒
	}

	@Override
	public void onStop() {
		super.onStop();
		layout_imagessw.stop();
	}

	private void init() {
		bacIV = (ImageView) findViewById(R.id.base_back_iv_120);
		titleTV = (TextView) findViewById(R.id.base_title_tv_120);
		loanLL = (LinearLayout) findViewById(R.id.help_loan_ll);
		titleTV.setText("助办理");
		bacIV.setOnClickListener(this);
		loanLL.setOnClickListener(this);
		findViewById(R.id.assist_temp_ll).setOnClickListener(this);
		findViewById(R.id.assist_medical_ll).setOnClickListener(this);
		findViewById(R.id.assist_school_ll).setOnClickListener(this);
		findViewById(R.id.assist_serious_ll).setOnClickListener(this);

		/*
		 * ImageSwitchLayout 默认路径
		 */
		layout_imagessw = (ImageSwitchLinearLayout) findViewById(R.id.layout_imagessw);
		// Decides only the initial banner content; the network request is made only when a
		// connection is reported.
		if (!NetworkUtil.isNetworkAvailable(BaseApplication.getApplication())) {
			images = new String[] {
					"drawable://2130837769",
					"drawable://2130837769",
					"drawable://2130837769" };
			layout_imagessw.setImages(images);
		} else {
			// This local array shadows the images field, which stays null until handler sets it.
			String images[] = { "drawable://2130837769" };
			layout_imagessw.setImages(images);
			ImageSwitchRequest.getImageSwitchRequest(
					ImageSwitchRequest.Z_TOP_INFO_ID, handler, this,
					new HttpSetting(false));
		}
	}

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Saves the whole array through NewsDao, then scans for the first entry whose
				// infoStatus is "1". If none match, jObject is the last entry, and if the array is
				// null or empty it stays an empty object whose infoPic is "".
				JSONArray jArray = ((JSONObject) msg.obj).optJSONArray("data");
				NewsDao.insertNewsListData(jArray);
				JSONObject jObject = new JSONObject();
				if (jArray != null && jArray.length() > 0) {
					for (int i = 0; i < jArray.length(); i++) {
						jObject = jArray.optJSONObject(i);
						if ("1".equals(jObject.optString("infoStatus"))) {
							break;
						}
					}
				}
				String[] paths = jObject.optString("infoPic").split(",");
				// Splitting "" yields one empty element, so the length check on infoPic is what
				// sends an empty value to the defaults. Example: "a.jpg,b.jpg" becomes two URLs,
				// COMMON_PATH_FILE + "/a.jpg" and COMMON_PATH_FILE + "/b.jpg".
				if (paths == null || paths.length <= 0 || jObject.optString("infoPic").length() == 0) {
					images = new String[] {
							"drawable://2130837769",
							"drawable://2130837769",
							"drawable://2130837769" };
				} else {
					images = new String[paths.length];
					for (int i = 0; i < paths.length; i++) {
						images[i] = Common.COMMON_PATH_FILE + "/" + paths[i];
					}
				}
				layout_imagessw.setImages(images);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.assist_temp_ll:
			gotoActivity(1);
			break;
		case R.id.assist_medical_ll:
			gotoActivity(2);
			break;
		case R.id.assist_school_ll:
			gotoActivity(3);
			break;
		case R.id.assist_serious_ll:
			gotoActivity(4);
			break;
		case R.id.base_back_iv_120:
			finish();
			break;
		case R.id.help_loan_ll:
			// The login flag defaults to false, so a missing preference sends the user to log in.
			if (!SPUtil.getBoolean(Constants.SP_ISLOGIN, false))
				startActivity(new Intent(this, LoginActivity.class));
			else
				startActivity(new Intent(this, LoanPersonMainActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Passes the category number 1 to 4 as the "index" extra to AssistPersonViewActivity once the
	 * login flag is set.
	 */
	public void gotoActivity(int type) {
		if (!SPUtil.getBoolean(Constants.SP_ISLOGIN, false))
			startActivity(new Intent(this, LoginActivity.class));
		else {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			intent.setClass(this, AssistPersonViewActivity.class);
			bundle.putInt("index", type);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
}
