/*
 * Shows a paged, pull-to-refresh list of training meetings under two tabs, and signs the user in
 * to a meeting from a scanned code. A tab click sets type and isme, resets page and calls
 * loadData. The reply reaches dataHandler, which fills the shared dataList through saveBean and
 * then refreshes the adapter built on that same list. Pull gestures change page before reloading,
 * so page names the page being fetched when the reply lands. A scan result is sent with
 * MeetingRequest.saveSign, and signHandler shows the outcome.
 */
package com.galdefen.business.eclass.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.base.BaseActivity;
import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.util.ToastUtil;
import com.galdefen.base.widget.dialog.ConfirmDialog;
import com.galdefen.base.widget.pullRefresh.PullToRefreshBase;
import com.galdefen.base.widget.pullRefresh.PullToRefreshListView;
import com.galdefen.base.widget.zxing.MipcaActivityCapture;
import com.galdefen.business.eclass.domain.MeetingBean;
import com.galdefen.business.eclass.request.MeetingRequest;
import com.galdefen.business.eclass.view.adapter.MeetingAdapter;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 培训会议列表页面
 */
public class MeetingMainActivity extends BaseActivity implements android.view.View.OnClickListener {

	private Activity act;
	private ImageView backIV, searchIV;
	private TextView titleTV, mineTV, newlyTV;
	private View newlyTag, mineTag;
	private LinearLayout newlyLL, mineLL;
	private ListView listView;
	private TextView dataNullTV;
	
	private PullToRefreshListView refreshLv;
	private MeetingAdapter adapter;
	private List<MeetingBean> dataList;
	/**各种条件 0、1、2、3*/
	private String type,isme;
	private int status;
	/**
	 * This is the 1-based page sent to the server. A tab click or pull-down resets it to 1,
	 * pull-up raises it by one, and a reply with no rows sets it back to 1.
	 */
	private int page = 1;
	/**参数*/
	private String businessId = "";
	private String signCode = "";
	public static final int SIGN_OK = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eclass_meeting_main);
		// init must run before a tab is chosen below, because performClick goes through onClick,
		// which needs the views and fields that init assigns.
		init();
		/**在这里获取上一页传来的值*/
		String returnId = getIntent().getStringExtra("mine");
		// Only an extra "mine" equal to "mine" opens the mine tab; anything else opens the newly
		// tab, and either click starts the first load.
		if(returnId!=null&&returnId.equals("mine")){
			mineLL.performClick();
		}else {
			newlyLL.performClick();
		}
		
		listView.setAdapter(adapter);
	}

	private void init() {
		act = this;
		newlyLL = (LinearLayout) findViewById(R.id.eclass_meeting_newly_ll);
		mineLL = (LinearLayout) findViewById(R.id.eclass_meeting_mine_ll);
		newlyTV = (TextView) findViewById(R.id.eclass_meeting_newly_tv);
		mineTV = (TextView) findViewById(R.id.eclass_meeting_mine_tv);
		newlyTag = (View) findViewById(R.id.eclass_meeting_newly_view);
		mineTag = (View) findViewById(R.id.eclass_meeting_mine_view);
		
		titleTV = (TextView) findViewById(R.id.base_title_tv_search_123);
		backIV = (ImageView) findViewById(R.id.base_back_iv_search_123);
		searchIV = (ImageView) findViewById(R.id.base_search_iv_123);
		findViewById(R.id.iv_scan).setVisibility(View.VISIBLE);
		findViewById(R.id.iv_scan).setOnClickListener(this);
		titleTV.setText("培训会议");
		refreshLv = (PullToRefreshListView) findViewById(R.id.lv_refresh);
		dataNullTV = (TextView) findViewById(R.id.tv_data_null);
		listView = refreshLv.getRefreshableView();
		dataList = new ArrayList<MeetingBean>();
		adapter = new MeetingAdapter(act, dataList);

		newlyLL.setOnClickListener(this);
		mineLL.setOnClickListener(this);
		backIV.setOnClickListener(this);
		searchIV.setOnClickListener(this);

		refreshLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				loadData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page++;
				loadData();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
				Intent intent = new Intent(act, MeetingContentActivity.class);
				intent.putExtra("type", 0);
				intent.putExtra("status", status);
				// The row view must carry its MeetingBean under the tag key R.id._dataholder; the
				// id is sent as a string, together with status and type 0.
				intent.putExtra("id", ((MeetingBean) view.getTag(R.id._dataholder)).getMeetingID() + "");
				startActivity(intent);
			}
		});

	}
	public void loadData() {
		MeetingRequest.getMeetingData(page, isme, type, "", dataHandler, act, new HttpSetting(true));
	}
	private Handler dataHandler = new Handler() {
		JSONArray jArray;

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Both pull indicators are completed for every reply, whether it succeeded or not, so
			// the list never stays stuck refreshing.
			refreshLv.onPullDownRefreshComplete();
			refreshLv.onPullUpRefreshComplete();
			switch (msg.what) {
			// What 0 only shows a toast, and codes other than 0 and 1 change nothing but the
			// indicators.
			case 0:
				ToastUtil.showMessage(act, "服务器返回为空");
				break;
			case 1:
				// Only the first page replaces the list; for example, page 3 adds its rows after
				// those of pages 1 and 2.
				if (page == 1) {
					dataList.clear();
				}
				jArray = ((JSONObject) msg.obj).optJSONArray("data");
				if (jArray != null) {
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject jObject = jArray.optJSONObject(i);
						saveBean(jObject);
					}
					// An empty array resets page to 1 and swaps the list for the empty-state text.
					// The newly tab (type "1") keeps the layout's text, while the mine tab shows a
					// not-joined message.
					if (jArray.length() == 0) {
						page = 1;
						
						if (type.equals("1")) {
							refreshLv.setVisibility(View.GONE);
							dataNullTV.setVisibility(View.VISIBLE);
						}else{
							refreshLv.setVisibility(View.GONE);
							dataNullTV.setVisibility(View.VISIBLE);
							dataNullTV.setText("当前未参与培训");
						}
					}else{
						refreshLv.setVisibility(View.VISIBLE);
						dataNullTV.setVisibility(View.GONE);
					}
				}

				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}

	};

	private void saveBean(JSONObject jObject) {
		MeetingBean bean = new MeetingBean();
		// optInt and optString give 0 and an empty string for missing keys, so a partial row still
		// becomes a bean.
		bean.setMeetingID(jObject.optInt("trainId"));
		bean.setMeetingImage(jObject.optString("trainLogo"));
		bean.setMeetingName(jObject.optString("trainName"));
		bean.setMeetingStatus(jObject.optInt("trainStatus"));
		bean.setMeetingAdd(jObject.optString("trainAddress"));
		bean.setMeetingjoinNum(jObject.optInt("joinCount"));
		bean.setMeetingBeTime(jObject.optString("trainAdate"));
		bean.setMeetingEndTime(jObject.optString("trainEdate"));
		bean.setMeetingDayTip(jObject.optInt("trainDay"));
		dataList.add(bean);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_back_iv_search_123:
			finish();
			break;
		case R.id.base_search_iv_123:
			startActivity(new Intent(this, MeetingSearchActivity.class));
			break;
		case R.id.iv_scan:
			Intent signIntent = new Intent(act,MipcaActivityCapture.class);
			startActivityForResult(signIntent, 1);
			break;

		case R.id.eclass_meeting_newly_ll:
			// Each tab reloads from page 1, then shows its own indicator with a red label and
			// hides the other tab's, turning that label black.
			type = "1";
			isme = "0";
			page = 1;
			loadData();
			newlyTag.setVisibility(View.VISIBLE);
			mineTag.setVisibility(View.INVISIBLE);
			newlyTV.setTextColor(getResources().getColor(R.color.red));
			mineTV.setTextColor(getResources().getColor(R.color.black));
			break;
		case R.id.eclass_meeting_mine_ll:
			type = "2";
			isme = "1";
			page = 1;
			loadData();
			mineTag.setVisibility(View.VISIBLE);
			newlyTag.setVisibility(View.INVISIBLE);
			mineTV.setTextColor(getResources().getColor(R.color.red));
			newlyTV.setTextColor(getResources().getColor(R.color.black));
			break;
		default:
			break;
		}
	}

	private Handler signHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The reply can come after the user has left this screen: no window then.
			if (isFinishing()) {
				return;
			}
			ConfirmDialog dialog = new ConfirmDialog(act, new ConfirmDialog.PriorityListener() {
				@Override
				public void refreshPriorityUI() {
				}
				@Override
				public void cancelPriority() {
				}
			});
			dialog.setTitle("提示");
			// The codes are 0 for failed, 1 for signed in and 102 for already signed; any other
			// code shows no dialog.
			switch (msg.what) {
			case 0:
				dialog.setPromptContext("签到失败，请重新扫描二维码！");
				dialog.show();
				break;
			case 1:
				dialog.setPromptContext("签到成功！");
				dialog.show();
				break;
			case 102:
				// 已经签到过
				dialog.setPromptContext("已签到，请勿重复签到！");
				dialog.show();
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for request code 1 with a non-null intent sends the sign-in, so
		// cancelling the scanner does nothing.
		if(requestCode == 1){
			if(resultCode == RESULT_OK){
				if(data != null){
					businessId = data.getStringExtra("businessId");
					signCode = data.getStringExtra("signCode");
					if(signCode == null)
						signCode = "";
					MeetingRequest.saveSign(businessId,signCode, signHandler, act, new HttpSetting(false));
				}
			}
		}
	}
}
