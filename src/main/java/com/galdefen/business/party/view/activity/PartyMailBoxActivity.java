/*
 * Shows a paged mailbox question list with pull-to-refresh. Pull-down resets page to 1 and pull-up
 * advances it, and each loadListData call posts one request whose Handler parses the data array
 * into listBean through saveQuestionBean. A page 1 reply replaces the list while later pages
 * append to it, and the adapter is refreshed from listBean after each success. Tapping a row
 * raises that question's read count in place and opens its content screen; returning with request
 * code 1 redraws the rows so the new count can show.
 */
package com.galdefen.business.party.view.activity;

import android.app.Activity;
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
import com.galdefen.business.party.domain.PartyMailboxBean;
import com.galdefen.business.party.request.PartyRequest;
import com.galdefen.business.party.view.adapter.PartyMailListAdapter;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartyMailBoxActivity extends BaseActivity {

	private Activity act;

	private ImageView mBackIV, mSearch, mRelease;

	List<PartyMailboxBean> listBean;

	PullToRefreshListView refreshLV;
	ListView lvTemp;
	private TextView dataNullTV;

	PartyMailListAdapter adapter;

	/**
	 * A 1-based page number sent as pageNum; only the refresh listener changes it.
	 */
	private int page = 1;

	// 初始化oncreat
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.party_mailbox_main);
		act = this;

		// 初始化数据
		mBackIV = (ImageView) findViewById(R.id.mailbox_back);
		mSearch = (ImageView) findViewById(R.id.mailbox_search);
		mRelease = (ImageView) findViewById(R.id.mailbox_release);

		dataNullTV = (TextView) findViewById(R.id.tv_data_null);
		// 设置点击事件
		mBackIV.setOnClickListener(this);
		mSearch.setOnClickListener(this);
		mRelease.setOnClickListener(this);

		listBean = new ArrayList<PartyMailboxBean>();
		refreshLV = (PullToRefreshListView) findViewById(R.id.lv_refresh);
		lvTemp = refreshLV.getRefreshableView();
		lvTemp.setSelector(getResources().getDrawable(
				R.drawable.base_listview_selector));
		adapter = new PartyMailListAdapter(this);
		lvTemp.setAdapter(adapter);
		lvTemp.setTextFilterEnabled(true);

		lvTemp.setDividerHeight(20);

		refreshLV
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						page = 1;
						loadListData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						page += 1;
						loadListData();
					}
				});

		lvTemp.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The bean is read from the row's tag under R.id.trouble_brief rather than from
				// listBean by position; the increment changes that object before it is put in the
				// intent.
				PartyMailboxBean bean = (PartyMailboxBean) view
						.getTag(R.id.trouble_brief);
				// 写入本地阅读量
				bean.setItemQNum(bean.getItemQNum() + 1);
				Intent intent = new Intent(PartyMailBoxActivity.this,
						PartyMailContentActivity.class);
				intent.putExtra("content", bean);
				act.startActivityForResult(intent, 1);
			}

		});

		loadListData();

	}

	private void loadListData() {
		JSONObject biz = new JSONObject();
		try {
			biz.put("optCode", "3");
			// pageNum is sent as a number but pageSize as the string "10"; questionTypeCode "1" is
			// the same code this screen passes to the search screen.
			biz.put("pageNum", page);
			biz.put("pageSize", "10");
			biz.put("questionTypeCode", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		PartyRequest.getMailboxData(biz, new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Both refresh indicators are stopped before msg.what is checked, so a failed
				// request still ends the pull gesture.
				refreshLV.onPullDownRefreshComplete();
				refreshLV.onPullUpRefreshComplete();
				switch (msg.what) {
				case 1:
					// Example: pulling up from page 1 loads page 2, whose rows go after the first
					// ten; pulling down then sets page to 1 and clears everything first.
					if (page == 1) {
						listBean.clear();
					}
					// 成功
					JSONObject root =  null;
					root = (JSONObject) msg.obj;
					JSONArray jArray = root.optJSONArray("data");
					if (jArray != null) {
						for (int k = 0; k < jArray.length(); k++) {
							JSONObject qObject = jArray.optJSONObject(k);
							saveQuestionBean(qObject);
						}
					}
					// A list still empty after parsing swaps the list view for the empty-data
					// text.
					if (listBean.size() == 0) {
						dataNullTV.setVisibility(View.VISIBLE);
						refreshLV.setVisibility(View.GONE);
					}
					adapter.setContentData(listBean);
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}, act, new HttpSetting(false));
	}

	private void saveQuestionBean(JSONObject qObject) {
		PartyMailboxBean bean = new PartyMailboxBean();
		// Missing numeric keys become 0 and missing text keys become empty strings through optInt
		// and optString.
		bean.setItemtQId(qObject.optInt("questionId"));
		bean.setItemQContent(qObject.optString("questionContent"));
		bean.setItemQNum(qObject.optInt("questionReadCount"));
		bean.setItemQCreateTime(qObject.optString("questionCreateDate"));
		bean.setItemQCompany(qObject.optString("questionCreatorCompany"));
		bean.setItemQCreaterPic(qObject.optString("questionUserImg"));
		bean.setItemQCreaterName(qObject.optString("questionCreatorName"));
		bean.setItemAContent(qObject.optString("questionReplyContent"));
		bean.setQuestionReplyUserName(qObject.optString("ext2"));
		listBean.add(bean);
	}

	// 实现点击事件，跳转本地页面
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mailbox_back:// 页面
			this.finish();
			break;
		case R.id.mailbox_search:// 页面
			Intent intent01 = new Intent(PartyMailBoxActivity.this,
					PartyMailBoxSearchActivity.class);
			intent01.putExtra("questionTypeCode", "1");
			startActivity(intent01);
			break;
		case R.id.mailbox_release:// 页面
			Intent intent = new Intent(PartyMailBoxActivity.this,
					PartyMailReleaseActivity01.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the one the row click uses, so this redraws the rows after the content
		// screen closes; resultCode and data are not read.
		if (requestCode == 1) {
			adapter.notifyDataSetChanged();
		}
	}

}
