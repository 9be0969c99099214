/*
 * Implements the hub screen with a banner carousel and entry tiles. When network is unavailable,
 * init shows three copies of a fixed drawable. Otherwise it shows one copy and requests banner
 * data, which handler turns into image paths for the carousel. The carousel runs between onStart
 * and onStop. The activity, group, survey and studio tiles check the stored login flag and send
 * logged-out users to LoginActivity instead.
 */
package com.galdefen.business.contact.view.activity;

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
 * 联沟通主页面
 *
 */
public class ContactMainActivity extends BaseActivity implements View.OnClickListener {

	ImageSwitchLinearLayout layout_imagessw;
	/**
	 * Current banner sources. init sets them for the offline case, and handler replaces them once
	 * a response arrives.
	 */
	String[] images = null;
	private ImageView bacIV;
	private TextView titleTV;
	private LinearLayout mailboxLL;
	private LinearLayout activityLL;
	private LinearLayout groupLL;
	private LinearLayout surveyLL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_main01);
		init();
	}

	@Override
	public void onStart(){
		super.onStart();
		// The carousel is restarted each time the screen becomes visible and stopped in onStop, so
		// it does not keep switching while hidden.
		layout_imagessw.start(5);
	}
	
	@Override
	public void onStop(){
		super.onStop();
		layout_imagessw.stop();
	}
	
	private void init() {
		bacIV = (ImageView) findViewById(R.id.base_back_iv_120);
		titleTV = (TextView) findViewById(R.id.base_title_tv_120);
		mailboxLL = (LinearLayout) findViewById(R.id.contanct_mailbox_ll);
		activityLL = (LinearLayout) findViewById(R.id.contanct_activity_ll);
		groupLL = (LinearLayout) findViewById(R.id.contanct_group_ll);
		surveyLL = (LinearLayout) findViewById(R.id.contanct_survey_ll);
		// The studio tile has no field and gets its listener straight from the lookup.
		findViewById(R.id.contanct_studio_ll).setOnClickListener(this);
		titleTV.setText("联沟通");
		bacIV.setOnClickListener(this);
		mailboxLL.setOnClickListener(this);
		activityLL.setOnClickListener(this);
		groupLL.setOnClickListener(this);
		surveyLL.setOnClickListener(this);
		layout_imagessw = (ImageSwitchLinearLayout) findViewById(R.id.layout_imagessw);
		// Availability is checked once at creation. A screen opened offline keeps its placeholder
		// banner and never issues the request.
		if (!NetworkUtil.isNetworkAvailable(BaseApplication.getApplication())) {
			// 网络不可达，加载本地资源
			images = new String[] { "drawable://2130837731",
					"drawable://2130837731",
					"drawable://2130837731" };
			layout_imagessw.setImages(images);
		} else {
			String[] images = new String[]{"drawable://2130837731"};
			layout_imagessw.setImages(images);
			// 请求后台接口
			ImageSwitchRequest.getImageSwitchRequest(
					ImageSwitchRequest.L_TOP_INFO_ID, handler, this,
					new HttpSetting(false));
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				JSONArray jArray = ((JSONObject) msg.obj)
						.optJSONArray("data");
				// The whole array is stored before any item is chosen, whatever each item's
				// status.
				NewsDao.insertNewsListData(jArray);
				// Starting from an empty object means a missing or empty "data" array leaves
				// "infoPic" as "". That sends control to the placeholder branch.
				JSONObject jObject = new JSONObject();
				if (jArray != null && jArray.length() > 0) {
					// The loop stops at the first item whose infoStatus is "1". For example,
					// statuses "0","1","1" pick index 1. If none match, jObject is left as the
					// last item.
					for (int i = 0; i < jArray.length(); i++) {
						jObject = jArray.optJSONObject(i);
						if ("1".equals(jObject.optString("infoStatus"))) {
							break;
						}
					}
				}
				String[] path = jObject.optString("infoPic").split(",");
				// "".split(",") yields one empty element, so the length check on the raw string is
				// what routes an empty "infoPic" to the placeholder. For "a.jpg,b.jpg", the result
				// is two paths: COMMON_PATH_FILE + "/a.jpg" and COMMON_PATH_FILE + "/b.jpg".
				if (path != null && path.length > 0 && jObject.optString("infoPic").length() > 0) {
					images = new String[path.length];
					for (int i = 0; i < path.length; i++) {
						images[i] = Common.COMMON_PATH_FILE + "/"
								+ path[i];
					}
				}else {
					images = new String[] { "drawable://2130837731",
							"drawable://2130837731",
							"drawable://2130837731" };
				}
				layout_imagessw.setImages(images);
				break;

			default:
				break;
			}
		}
	};
	

	/**
	 * Back and the mailbox tile need no login. The other four tiles read SP_ISLOGIN, which counts
	 * as false when unset.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_back_iv_120:
			finish();
			break;
		case R.id.contanct_mailbox_ll:
			// 任务邮箱
			startActivity(new Intent(ContactMainActivity.this,
					MailMainActivity.class));
			break;
		case R.id.contanct_activity_ll:
			// 活动
			if (!SPUtil.getBoolean(Constants.SP_ISLOGIN, false)) {
				startActivity(new Intent(ContactMainActivity.this,
						LoginActivity.class));
			} else {
				startActivity(new Intent(ContactMainActivity.this,
						ActMainActivity.class));
			}
			break;
		case R.id.contanct_group_ll:
			// 爱好集
			if (!SPUtil.getBoolean(Constants.SP_ISLOGIN, false)) {
				startActivity(new Intent(ContactMainActivity.this,
						LoginActivity.class));
			} else {
				// The group and studio tiles open the same GroupMainActivity, told apart only by
				// the "type" extra, "group" or "studio".
				startActivity(new Intent(ContactMainActivity.this,
						GroupMainActivity.class).putExtra("type", "group"));
			}
			break;
		case R.id.contanct_survey_ll:
			// 调研
			if (!SPUtil.getBoolean(Constants.SP_ISLOGIN, false)) {
				startActivity(new Intent(ContactMainActivity.this,
						LoginActivity.class));
			} else {
				startActivity(new Intent(ContactMainActivity.this,
						SurveyActivity.class));
			}
			break;
		case R.id.contanct_studio_ll:
			if (!SPUtil.getBoolean(Constants.SP_ISLOGIN, false)) {
				startActivity(new Intent(ContactMainActivity.this,
						LoginActivity.class));
			} else {
				startActivity(new Intent(ContactMainActivity.this,
						GroupMainActivity.class).putExtra("type", "studio"));
			}
			break;
		default:
			break;
		}
	}
}
