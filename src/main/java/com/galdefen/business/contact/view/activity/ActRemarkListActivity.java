/*
 * Lists the comments of one activity, identified by the "actid" extra, and offers buttons to
 * comment or to like. loadData fetches through getRemarkItem; handler appends parsed beans to
 * dataList, passes the list to the adapter and ends any refresh. Pull-down clears dataList before
 * reloading, which keeps refreshes from duplicating rows. Returning from ActRemarkEditActivity
 * sets this screen's result to -1 and starts a pull refresh, and a like posts type "2" with
 * prisehandler reporting the outcome.
 */
package com.galdefen.business.contact.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdefen.base.BaseActivity;
import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.widget.pullRefresh.PullToRefreshBase;
import com.galdefen.base.widget.pullRefresh.PullToRefreshListView;
import com.galdefen.business.contact.domain.ActBean;
import com.galdefen.business.contact.request.ActRequest;
import com.galdefen.business.contact.view.adapter.ActRemarkAdapter;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 联盟活动评论列表.
 */
public class ActRemarkListActivity extends BaseActivity implements View.OnClickListener {
	private ImageView backIV;
	private TextView titleTV;
	private ActRemarkAdapter remarkAdapter;
	private ListView list;
	private LinearLayout remarkLL, priseLL;
	private Context cnt;
	private String actId;
	private PullToRefreshListView refreshLv;
	private List<ActBean> dataList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unionact_remark_list);
		init();
	}

	private void init() {
		actId = getIntent().getExtras().getString("actid");
		cnt = ActRemarkListActivity.this;
		remarkAdapter = new ActRemarkAdapter(cnt);
		dataList = new ArrayList<ActBean>();
		backIV = (ImageView) findViewById(R.id.base_back_iv_120);
		titleTV = (TextView) findViewById(R.id.base_title_tv_120);
		remarkLL = (LinearLayout) findViewById(R.id.act_remark_remark);
		priseLL = (LinearLayout) findViewById(R.id.act_remark_zan);
		refreshLv = (PullToRefreshListView) findViewById(R.id.ua_remark_refresh_lv);
		titleTV.setText("评论详情");
		backIV.setOnClickListener(this);
		remarkLL.setOnClickListener(this);
		priseLL.setOnClickListener(this);
		list = refreshLv.getRefreshableView();
		refreshLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The clear is done here rather than in handler, because handler only appends.
				dataList.clear();
				loadData();
			}
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});
		// The first load runs before the adapter is attached. The adapter only receives rows once
		// handler calls setContentData.
		loadData();
		list.setAdapter(remarkAdapter);
	}

	private void loadData() {
		ActRequest.getRemarkItem(actId, handler, cnt, new HttpSetting(false));
	}

	private Handler handler = new Handler() {
		JSONArray jArray;

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// what == 0 logs and ends any pending refresh.
			case 0:
				Log.v("DTG", "no response" + "in the ActListFragment handler");
				refreshLv.onPullDownRefreshComplete();
				break;
			// Appends to dataList without clearing, so repeated loads rely on the pull-down
			// listener to empty it first.
			case 1:
				jArray = ((JSONObject) msg.obj).optJSONArray("data");
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jObject = jArray.optJSONObject(i);
					saveRemarkBean(jObject);
				}
				remarkAdapter.setContentData(dataList);
				remarkAdapter.notifyDataSetChanged();
				refreshLv.onPullDownRefreshComplete();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Maps one comment object into an ActBean. Missing keys become 0 or "" through optInt and
	 * optString, and the picture comes from "ext1".
	 */
	private void saveRemarkBean(JSONObject jObject) {
		ActBean bean = new ActBean();
		bean.setActRemarkId(jObject.optInt("commonId"));
		bean.setActID(jObject.optInt("commonActivityId"));
		bean.setActRemarkType(jObject.optInt("commonType"));
		bean.setActRemarkContent(jObject.optString("commonContent"));
		bean.setActRemarkCreaterId(jObject.optInt("commonCreator"));
		bean.setActRemarkTime(jObject.optString("commonUpdateTime"));
		bean.setActRemarkStatus(jObject.optInt("commonStatus"));
		bean.setActRemarkCreaterName(jObject.optString("commonUsername"));
		bean.setActRemarkCreaterPic(jObject.optString("commonUserimg"));
		bean.setActRemarkCreaterUnit(jObject.optString("unitName"));
		bean.setActRemarkPic(jObject.optString("ext1"));
		dataList.add(bean);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_back_iv_120:
			finish();
			break;
		case R.id.act_remark_remark:
			//评论
			Intent intent = new Intent(this,ActRemarkEditActivity.class);
			intent.putExtra("actid", actId);
			// Request code 0 is what onActivityResult matches to trigger the refresh.
			startActivityForResult(intent, 0);
			break;
		case R.id.act_remark_zan:
			//发表点赞
			ActRequest.putUARemarkData(actId, "2", "", "", prisehandler, cnt, new HttpSetting(false));
			break;
		default:
			break;
		}
	}

	private Handler prisehandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Toast.makeText(cnt, "点赞成功", Toast.LENGTH_LONG).show();
				break;
			// A what of 102 is reported to the user as a duplicate like; other codes show nothing.
			case 102:
				Toast.makeText(cnt, "请勿重复点赞", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return from the editor with code 0, including a cancelled one, marks this screen's
		// result as -1 and starts a pull refresh after 500 ms.
		if (requestCode == 0) {
			setResult(-1);
			refreshLv.doPullRefreshing(false, 500);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
