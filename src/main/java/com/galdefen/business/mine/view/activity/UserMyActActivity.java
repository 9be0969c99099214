/*
 * Lists activities from ActRequest in a pull-to-refresh list and opens ActContentActivity for a
 * tapped one. Beans collect in the shared dataList: saveBean appends each parsed item, and the
 * handler hands the whole list to ActListAdapter. Pull-down clears dataList before calling
 * initData again, and the first load in onCreate starts from the empty list made in init. The
 * reply reaches myhandler as message code 1 with a JSONObject in msg.obj.
 */
package com.galdefen.business.mine.view.activity;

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
import com.galdefen.business.contact.view.activity.ActContentActivity;
import com.galdefen.business.contact.view.adapter.ActListAdapter;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserMyActActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set to this at construction, so it is ready before onCreate runs. initData and the item
	 * listener use it as the Context.
	 */
	private Context cnt = this;
	private ImageView backIV;
	private ListView myActListView;
	private TextView titleTV;

	private List<ActBean> dataList;
	private ActListAdapter uActAdapter;
	private PullToRefreshListView refreshLv;// 下拉刷新

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_my_act);
		init();
		initData();
		myActListView.setAdapter(uActAdapter);
	}

	/** 第一步：初始化布局 */
	private void init() {
		backIV = (ImageView) findViewById(R.id.base_back_iv_120);
		titleTV = (TextView) findViewById(R.id.base_title_tv_120);
		dataList = new ArrayList<ActBean>();
		uActAdapter = new ActListAdapter(this);
		refreshLv = (PullToRefreshListView) findViewById(R.id.lv_refresh);
		myActListView = refreshLv.getRefreshableView();

		titleTV.setText(R.string.user_act);
		backIV.setOnClickListener(this);
		refreshLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			// 下拉刷新
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Clearing here is needed because saveBean appends. Without it, each pull would
				// add another copy of every activity already shown.
				dataList.clear();
				initData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
			}
		});
		myActListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(cnt, ActContentActivity.class);
				intent.putExtra("type", 1);
				// The ActBean is read from the row view's tag under R.id.act_title and sent as an
				// extra. The putExtra call only compiles because ActBean is Serializable or
				// Parcelable. The "type" extra is fixed at 1.
				intent.putExtra("content", (ActBean) view.getTag(R.id.act_title));
				UserMyActActivity.this.startActivityForResult(intent, 0);
			}
		});
	}

	/** 第二步：RequestParams */
	private void initData() {
		ActRequest.getActListData("100", "1", "", myhandler,cnt,new HttpSetting(true));
	}

	/** 第三步：执行更新UI */
	private Handler myhandler = new Handler() {
		JSONArray jArray;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				JSONObject result=(JSONObject) msg.obj;
				jArray = result.optJSONArray("data");
				// When "data" is absent, nothing is parsed, and the adapter and refresh indicator
				// are left as they were. Null entries inside the array are skipped one by one.
				if (jArray != null) {
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject jObject = jArray.optJSONObject(i);
						if (jObject != null) {
							saveBean(jObject);
						}
					}
					uActAdapter.setContentData(dataList);
					uActAdapter.notifyDataSetChanged();
					refreshLv.onPullDownRefreshComplete();
				}
				break;
			}
		}
	};
	/**
	 * 保存bean的相关信息
	 *
	 * @param jObject
	 */
	private void saveBean(JSONObject jObject) {

		// The opt getters never throw on absent keys, so every setter runs. optInt gives 0 for a
		// missing or non-numeric value.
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
		bean.setActjoinNum(jObject.optInt("joinCount"));
		bean.setActisjoin(jObject.optInt("isJoin"));
		bean.setActDayTip(jObject.optInt("activityDay"));
		bean.setActCurrStatus(jObject.optInt("currentStatus"));
		bean.setActLimitNum(jObject.optInt("activityMobileImport"));
		bean.setActivityMobileImport(jObject.optInt("activityMobileImport"));
		// The bean goes straight into the shared dataList instead of being returned, which is why
		// the handler passes dataList itself to the adapter.
		dataList.add(bean);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_back_iv_120:
			this.finish();
			break;
		default:
			break;
		}
	}
}
