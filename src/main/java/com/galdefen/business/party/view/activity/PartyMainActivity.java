/*
 * Home screen of the party section, made of a banner carousel and four entry tiles. init wires up
 * the tiles and fills the banner with a placeholder. When the network is available it also
 * requests banner data; the reply arrives on handler, is stored through NewsDao and replaces the
 * banner images. onStart and onStop start and stop the banner rotation as the screen is shown and
 * hidden. Three tiles check the stored login flag and open LoginActivity instead when it is false;
 * the info tile opens without a login check.
 */
package com.galdefen.business.party.view.activity;

import android.app.Activity;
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
 * 党建首页
 *
 */
public class PartyMainActivity extends BaseActivity implements View.OnClickListener{
	private TextView titleTV;
	private TextView applyTV;      //申请入党
	private ImageView bacIV;
	private LinearLayout infoLL;
	private LinearLayout threeLL;
	private LinearLayout communityLL;
	private LinearLayout qaLL;
	private Activity act;
	ImageSwitchLinearLayout layout_imagessw;   //广告图片
	/**
	 * Banner image URIs: one full URL per picture path, or the fallback drawable entry when no
	 * pictures are known.
	 */
	String[] images = null;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// what 1 carries the response JSON; other codes are ignored and the placeholder banner
			// stays.
			case 1:
				JSONObject json = (JSONObject)msg.obj;
				JSONArray jArray = json.optJSONArray("data");
				// The raw list is stored before any filtering, so every returned item is cached.
				NewsDao.insertNewsListData(jArray);
				JSONObject jObject = new JSONObject();
				// Picks the first item whose infoStatus is "1". If none matches, jObject is left
				// on the last item; a missing or empty array leaves it as an empty object.
				if (jArray != null && jArray.length() > 0) {
						for (int i = 0; i < jArray.length(); i++) {
							jObject = jArray.optJSONObject(i);
							String infoStatus = jObject.optString("infoStatus");
							if("1".equals(infoStatus)){
								break;
							}
						}
				}
				// infoPic is a comma-separated list of paths, so "a.jpg,b.jpg" becomes two URLs
				// under the shared file root. A missing field gives "", which splits into one
				// empty element, so the length check on infoPic sends that case to the fallback.
				String infoPic = jObject.optString("infoPic");
				String[] s = infoPic.split(",");
				if(s != null && s.length >0 && infoPic.length() > 0){
				   images = new String[s.length];
				   for (int i = 0; i < s.length; i++) {
					images[i] = Common.COMMON_PATH_FILE+"/"+s[i];
				   }
				}else{
					images = new String[]{"drawable://2130837836","drawable://2130837836","drawable://2130837836"};
				}
				layout_imagessw.setImages(images);
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.party_main);
		act = this;
		init();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Started with argument 5 on every onStart and stopped in onStop, so the carousel runs
		// only while the screen is visible.
		layout_imagessw.start(5);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		layout_imagessw.stop();
	}

	private void init() {
		bacIV = (ImageView) findViewById(R.id.base_back_iv_123);
		titleTV = (TextView) findViewById(R.id.base_title_tv_123);
		applyTV = (TextView) findViewById(R.id.base_next_tv_123);
		infoLL = (LinearLayout) findViewById(R.id.party_info_ll);
		threeLL = (LinearLayout) findViewById(R.id.party_three_ll);
		communityLL = (LinearLayout) findViewById(R.id.party_community_ll);
		qaLL = (LinearLayout) findViewById(R.id.party_qa_ll);
		titleTV.setText("红助手");
		applyTV.setText(R.string.apply);
		applyTV.setVisibility(View.INVISIBLE);
		bacIV.setOnClickListener(this);
		infoLL.setOnClickListener(this);
		threeLL.setOnClickListener(this);
		communityLL.setOnClickListener(this);
		qaLL.setOnClickListener(this);
		layout_imagessw = (ImageSwitchLinearLayout)findViewById(R.id.layout_imagessw);
		// Offline, the banner shows three fallback images and no request is sent. Online, it shows
		// one placeholder until the handler replaces it.
		if(!NetworkUtil.isNetworkAvailable(BaseApplication.getApplication())){
			images = new String[]{"drawable://2130837836","drawable://2130837836","drawable://2130837836"};
			layout_imagessw.setImages(images);
		}else{
			// This local array shadows the images field, which stays null until the response
			// arrives.
			String[] images = {"drawable://2130837836"};
			layout_imagessw.setImages(images);
			ImageSwitchRequest.getImageSwitchRequest(ImageSwitchRequest.D_TOP_INFO_ID, handler,this, new HttpSetting(false));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_back_iv_123:
			finish();
			break;
		case R.id.party_three_ll:
			// Login state is read from shared preferences under Constants.SP_ISLOGIN and counts as
			// false when unset.
			if(!SPUtil.getBoolean(Constants.SP_ISLOGIN, false)){
				startActivity(new Intent(this, LoginActivity.class));
			}else{
				startActivity(new Intent(this, PartyApplyInfoActivity01.class));
			}
			break;
		case R.id.party_info_ll:
			startActivity(new Intent(this, PartyInfoActivity.class));
			break;
		case R.id.party_community_ll:
			if(!SPUtil.getBoolean(Constants.SP_ISLOGIN, false)){
				startActivity(new Intent(this, LoginActivity.class));
			}else{
				startActivity(new Intent(this, PartyLearnActivity.class));
			}
			break;
		case R.id.party_qa_ll:
			if(!SPUtil.getBoolean(Constants.SP_ISLOGIN, false)){
				startActivity(new Intent(this, LoginActivity.class));
			}else{
			 	startActivity(new Intent(this, PartyMailBoxActivity.class));
			}
			break;
		default:
			break;
		}
	}

}
