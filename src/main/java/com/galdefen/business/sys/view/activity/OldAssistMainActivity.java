/*
 * Shows the assistance home screen: four category rows, a title bar with back and search icons,
 * and a pull-to-refresh list. Tapping a category calls gotoActivity with the user's role and a
 * fixed index from 1 to 4, and the role decides which detail screen opens. The search icon swaps
 * the title bar and category panel for a search bar and result pager, and cancel swaps them back.
 * Pull gestures call loadData, and a handler message with what 1 turns its "data" array into beans
 * for the list adapter.
 */
package com.galdefen.business.sys.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdefen.base.util.GetUserInfo;
import com.galdefen.base.widget.pullRefresh.PullToRefreshBase;
import com.galdefen.base.widget.pullRefresh.PullToRefreshListView;
import com.galdefen.business.help.view.activity.AssistPersonViewActivity;
import com.galdefen.business.help.view.activity.AssistUnitViewActivity;
import com.galdefen.business.help.view.adapter.AssistListAdapter;
import com.galdefen.business.sys.domain.AssistItemBean;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 困难救助点击相关信息
 *
 */
public class OldAssistMainActivity extends Activity implements View.OnClickListener{
	private ImageView backIV,searchIV;
	private LinearLayout tempLL,medicalLL,schoolLL,seriousLL;
	private FrameLayout topFrame,belowFrame;
	/**
	 * Rows built by saveBean and handed to viewAdapter as a whole; a pull-down empties it first,
	 * while a pull-up keeps the existing rows.
	 */
	private List<AssistItemBean> dataList;

	/**
	 * Role code read once in init; gotoActivity treats 1 and 2 as the unit view and 0 as the
	 * person view, and any other value opens nothing.
	 */
	private int userType;
	private TextView titleTV,cancelTV;
	private Context cnt;
	
	private LinearLayout mainShowLL;
	private RelativeLayout mainTopRL,searchTopRL;
	private PullToRefreshListView refreshLV;
	private AssistListAdapter viewAdapter;
	private ListView list;
	private ViewPager viewpager;
	private EditText searchET;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assist_main);
		init();
	}

	private void init() {
		cnt = this;
		dataList = new ArrayList<AssistItemBean>();
		viewAdapter = new AssistListAdapter(cnt);
		refreshLV = (PullToRefreshListView) findViewById(R.id.assist_refresh_lv);
		userType = GetUserInfo.getType();
		topFrame = (FrameLayout) findViewById(R.id.assist_top_frame);
		belowFrame = (FrameLayout) findViewById(R.id.assist_below_frame);
		mainTopRL = (RelativeLayout) findViewById(R.id.base_search_titlebar_123_rl);
		searchTopRL = (RelativeLayout) findViewById(R.id.base_search_cover_up_rl);
		backIV = (ImageView) findViewById(R.id.base_back_iv_search_123);
		searchIV = (ImageView) findViewById(R.id.base_search_iv_123);
		titleTV = (TextView) findViewById(R.id.base_title_tv_search_123);
		tempLL = (LinearLayout) findViewById(R.id.assist_temp_ll);
		medicalLL = (LinearLayout) findViewById(R.id.assist_medical_ll);
		schoolLL = (LinearLayout) findViewById(R.id.assist_school_ll);
		seriousLL = (LinearLayout) findViewById(R.id.assist_serious_ll);
		mainShowLL = (LinearLayout) findViewById(R.id.assist_main_show_ll);
		viewpager = (ViewPager) findViewById(R.id.base_search_result_cover_vp);
		searchET = (EditText) findViewById(R.id.base_search_edit_et_cover_up);
		cancelTV = (TextView)findViewById(R.id.base_search_cancel_tv_cover_up);
		
		cancelTV.setOnClickListener(this);
		
		
		backIV.setOnClickListener(this);
		searchIV.setOnClickListener(this);
		tempLL.setOnClickListener(this);
		medicalLL.setOnClickListener(this);
		schoolLL.setOnClickListener(this);
		seriousLL.setOnClickListener(this);

		// The inner ListView is taken from the pull-to-refresh wrapper that owns it.
		list = refreshLV.getRefreshableView();
		
		refreshLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Clearing before loading makes a pull-down replace the rows, whereas a pull-up
				// appends to them.
				dataList.clear();
				loadData();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData();
			}
		});
		
		titleTV.setText(R.string.assist_main_title);
		
		// INVISIBLE hides the search bar but keeps its layout space; the search case in onClick
		// shows it and cancel sets it to GONE.
		searchTopRL.setVisibility(View.INVISIBLE);
		
	}
	
	private void loadData() {
	}
	 
	/**
	 * Only messages with what 1 are handled; msg.obj must be a JSONObject, and each element of its
	 * "data" array goes through saveBean in order.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				JSONObject object = (JSONObject) msg.obj;
				JSONArray jArray = object.optJSONArray("data");
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jObject = jArray.optJSONObject(i);
					saveBean(jObject);
				}
				// The adapter gets the whole list once per message and redraws, and only then is
				// the pull-down indicator reset.
				viewAdapter.setContentData(dataList);
				viewAdapter.notifyDataSetChanged();
				refreshLV.onPullDownRefreshComplete();
				break;
			default:
				break;
			}
		}
	};
	
	private void saveBean(JSONObject jObject) {
		AssistItemBean bean = new AssistItemBean();
		
		dataList.add(bean);
	}

	
	@Override
	public void onClick(View v) {
		// Each category row passes a fixed index (temp 1, medical 2, school 3, serious 4) together
		// with the stored role to gotoActivity.
		switch (v.getId()) {
		case R.id.assist_temp_ll:
			gotoActivity(userType,1);
			break;
		case R.id.assist_medical_ll:
			gotoActivity(userType,2);
			break;
		case R.id.assist_school_ll:
			gotoActivity(userType,3);
			break;
		case R.id.assist_serious_ll:
			gotoActivity(userType,4);
			break;
		case R.id.base_search_cancel_tv_cover_up:
			// Cancel brings back the title bar and category panel and removes the search bar and
			// pager from layout with GONE; the white top-frame background set by search stays as
			// it is.
			mainTopRL.setVisibility(View.VISIBLE);
			mainTopRL.setActivated(true);
			mainShowLL.setVisibility(View.VISIBLE);
			mainShowLL.setActivated(true);
			searchTopRL.setVisibility(View.GONE);
			searchTopRL.setActivated(false);
			viewpager.setVisibility(View.GONE);
			viewpager.setActivated(false);
			break;
		case R.id.base_back_iv_search_123:
			finish();
			break;
		case R.id.base_search_iv_123://点击搜索
			// Entering search hides the normal title bar and category panel, paints the top frame
			// white, and shows the search bar with its result pager.
			mainTopRL.setVisibility(View.GONE);
			mainTopRL.setActivated(false);
			mainShowLL.setVisibility(View.GONE);
			mainShowLL.setActivated(false);
			topFrame.setBackgroundColor(getResources().getColor(R.color.white));
			searchTopRL.setVisibility(View.VISIBLE);
			searchTopRL.setActivated(true);
			viewpager.setVisibility(View.VISIBLE);
			viewpager.setActivated(true);
			break;

		default:
			break;
		}
	}
	
	/**
	 * 跳转
	 */
	public void gotoActivity(int userType,int index){
		// Roles 1 and 2 start AssistUnitViewActivity with extras "index" and "type", and role 0
		// starts AssistPersonViewActivity with "index" only. For example, role 2 tapping the
		// medical row starts the unit screen with index 2 and type 2.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		if(userType == 1 || userType == 2){
			intent.setClass(OldAssistMainActivity.this, AssistUnitViewActivity.class);
			bundle.putInt("index", index);
			bundle.putInt("type", userType);
			intent.putExtras(bundle);
			startActivity(intent);
		}else if(userType == 0){
			intent.setClass(OldAssistMainActivity.this, AssistPersonViewActivity.class);
			bundle.putInt("index", index);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
}
