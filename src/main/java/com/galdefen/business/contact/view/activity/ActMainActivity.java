/*
 * Shows the activity list with two tabs, latest (type "0") and mine (type "1"). onResume clicks
 * one tab depending on the "mine" extra. The tab's onClick sets type, calls loadData and updates
 * the tab highlight. dataHandler receives the response, rebuilds dataList from its "data" array
 * through saveBean, hands the list to the adapter and ends any pull-down refresh. Pulling down
 * reloads with whichever type is current, and tapping a row opens ActContentActivity with the
 * ActBean stored in that row view's tag under R.id.act_title.
 */
package com.galdefen.business.contact.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.base.BaseActivity;
import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.widget.pullRefresh.PullToRefreshBase;
import com.galdefen.base.widget.pullRefresh.PullToRefreshListView;
import com.galdefen.business.contact.domain.ActBean;
import com.galdefen.business.contact.request.ActRequest;
import com.galdefen.business.contact.view.adapter.ActListAdapter;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 联盟活动首页
 */
public class ActMainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Points to the most recently initialised instance; assigned at the start of init.
	 */
	public static ActMainActivity instance;

	private PullToRefreshListView refreshLv;
	private ListView listView;
	private ActListAdapter adapter;
	private List<ActBean> dataList;

	private Context cnt;
	private ImageView backIV, searchIV;
	private TextView titleTV;
	/**
	 * pageSize is sent unchanged on every list request; type stays null until a tab click sets it,
	 * which onResume forces before the first load.
	 */
	private String pageSize = "100", type;
	private TextView myTV, newlyTV;
	private View myTag, newlyTag;
	private int status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unionact_main_frag);
		// init must run before setAdapter, because both listView and adapter are created inside
		// init.
		init();
		listView.setAdapter(adapter);
	}

	private void init() {
		instance = this;
		cnt = ActMainActivity.this;
		newlyTV = (TextView) findViewById(R.id.act_newly);
		myTV = (TextView) findViewById(R.id.act_my);
		newlyTag = findViewById(R.id.act_newly_view);
		myTag = findViewById(R.id.act_my_view);
		titleTV = (TextView) findViewById(R.id.base_title_tv_search_123);
		backIV = (ImageView) findViewById(R.id.base_back_iv_search_123);
		searchIV = (ImageView) findViewById(R.id.base_search_iv_123);
		titleTV.setText(R.string.act_wg);
		refreshLv = (PullToRefreshListView) findViewById(R.id.ua_refresh_lv);
		listView = refreshLv.getRefreshableView();
		dataList = new ArrayList<ActBean>();
		adapter = new ActListAdapter(cnt, "0");
		newlyTV.setOnClickListener(this);
		myTV.setOnClickListener(this);
		backIV.setOnClickListener(this);
		searchIV.setOnClickListener(this);
		// Pull-down reloads the current tab through loadData; pull-up has an empty handler, so it
		// never fetches more rows.
		refreshLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData();
			}

			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(cnt, ActContentActivity.class);
				intent.putExtra("type", 0);
				intent.putExtra("status", status);
				// The bean comes from the tag the adapter stored on the row view, not from
				// dataList by position.
				intent.putExtra("content", (ActBean) view.getTag(R.id.act_title));
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs on every return to this screen, so the list is refetched each time.
		// performClick routes through onClick, so the type, the reload and the tab highlight are
		// all set in one place.
		String returnId = getIntent().getStringExtra("mine");
		if (returnId != null && returnId.equals("mine")) {
			myTV.performClick();
		} else {
			newlyTV.performClick();
		}
	}

	/**
	 * Reads the type field at call time, so callers must set type first, as onClick does.
	 */
	public void loadData() {
		ActRequest.getActListData(pageSize, type, "", dataHandler, cnt, new HttpSetting(true));
	}

	private Handler dataHandler = new Handler() {
		JSONArray jArray;

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// The list is cleared before refilling, so a reload replaces the rows instead of
				// appending a second copy.
				dataList.clear();
				jArray = ((JSONObject) msg.obj).optJSONArray("data");
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jObject = jArray.optJSONObject(i);
					saveBean(jObject);
				}
				// The adapter is given the same dataList instance each time. notifyDataSetChanged
				// then redraws the rows from it.
				adapter.setContentData(dataList);
				adapter.notifyDataSetChanged();
				refreshLv.onPullDownRefreshComplete();
			default:
				break;
			}
		}
	};
	private Handler myhandler = new Handler() {
		JSONArray jArray;

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				dataList.clear();
				jArray = ((JSONObject) msg.obj).optJSONArray("data");
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jObject = jArray.optJSONObject(i);
					saveBean(jObject);
				}
				adapter.setContentData(dataList);
				adapter.notifyDataSetChanged();
				refreshLv.onPullDownRefreshComplete();
			default:
				break;
			}
		}
	};

	/**
	 * Maps one activity object into an ActBean and appends it to dataList. optInt and optString
	 * return 0 or "" for missing keys, so an absent field becomes a default value instead of
	 * throwing.
	 */
	private void saveBean(JSONObject jObject) {
		ActBean bean = new ActBean();
		bean.setActID(jObject.optInt("activityId"));
		bean.setActName(jObject.optString("activityName"));
		bean.setActContent(jObject.optString("activityContent"));
		bean.setActImage(jObject.optString("actiyityImage"));
		bean.setActStatus(jObject.optInt("activityStatus"));
		bean.setActCreater(jObject.optString("activityCreator"));
		bean.setActBeTime(jObject.optString("activityBegtimeTime"));
		bean.setActAdd(jObject.optString("activityAddress"));
		bean.setActUpTime(jObject.optString("activityLastUpdateTime"));
		bean.setActOrg(jObject.optString("activityOrganizer"));
		bean.setActEndTime(jObject.optString("activityEndTime"));
		bean.setActInEnd(jObject.optString("activityInEnd"));
		bean.setActisNeedSign(jObject.optInt("activityNeedImport"));
		bean.setActJoinByMolibeNum(jObject.optInt("activityMolibeImport"));
		bean.setActjoinNum(jObject.optInt("joinCount"));
		bean.setActisjoin(jObject.optInt("isJoin"));
		bean.setActDayTip(jObject.optInt("activityDay"));
		bean.setActCurrStatus(jObject.optInt("currentStatus"));
		// The same "activityMobileImport" key fills both the limit number and the mobile-import
		// field.
		bean.setActLimitNum(jObject.optInt("activityMobileImport"));
		bean.setActivityMobileImport(jObject.optInt("activityMobileImport"));
		dataList.add(bean);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_back_iv_search_123:
			finish();
			break;
		case R.id.base_search_iv_123:
			//跳转到活动搜索页面
			startActivity(new Intent(this,ActSearchActivity.class));
			break;
		case R.id.act_newly:
			//最新活动
			type = "0";
			loadData();
			newlyTag.setVisibility(View.VISIBLE);
			myTag.setVisibility(View.INVISIBLE);
			newlyTV.setTextColor(getResources().getColor(R.color.red));
			myTV.setTextColor(getResources().getColor(R.color.black));
			break;
		case R.id.act_my:
			//我的活动
			type = "1";
			loadData();
			myTag.setVisibility(View.VISIBLE);
			newlyTag.setVisibility(View.INVISIBLE);
			myTV.setTextColor(getResources().getColor(R.color.red));
			newlyTV.setTextColor(getResources().getColor(R.color.black));
			break;

		default:
			break;
		}
	}
}
