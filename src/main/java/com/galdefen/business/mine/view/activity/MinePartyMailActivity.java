/*
 * Shows the current user's own questions with type code "2" as a paged pull-to-refresh list.
 * loadListData requests the page held in page, and its handler either replaces listBean (page 1)
 * or appends to it (later pages), then pushes listBean into PartyMailListAdapter. Pull-down resets
 * page to 1 and pull-up advances it, so page and listBean are the state every load depends on.
 * Tapping a row raises its read count locally and opens the detail screen, and returning redraws
 * the list.
 */
package com.galdefen.business.mine.view.activity;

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
import com.galdefen.base.util.GetUserInfo;
import com.galdefen.base.widget.pullRefresh.PullToRefreshBase;
import com.galdefen.base.widget.pullRefresh.PullToRefreshListView;
import com.galdefen.business.party.domain.PartyMailboxBean;
import com.galdefen.business.party.request.PartyRequest;
import com.galdefen.business.party.view.activity.PartyMailBoxSearchActivity;
import com.galdefen.business.party.view.activity.PartyMailContentActivity;
import com.galdefen.business.party.view.activity.PartyMailReleaseActivity;
import com.galdefen.business.party.view.adapter.PartyMailListAdapter;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MinePartyMailActivity extends BaseActivity {

	private ImageView mBackIV;
	private ImageView mSearch;
	private ImageView mRelease;
	private TextView dataNullTV;

	private Activity act;
	/**
	 * 1-based page number sent as pageNum. Pull-down resets it and pull-up increments it before
	 * each load.
	 */
	private int page = 1;

	PullToRefreshListView refreshLV;
	PartyMailListAdapter adapter;
	List<PartyMailboxBean> listBean;
	ListView lvTemp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.party_mailbox_main);
		act = this;
		mBackIV = (ImageView) findViewById(R.id.mailbox_back);
		mSearch = (ImageView) findViewById(R.id.mailbox_search);
		mRelease = (ImageView) findViewById(R.id.mailbox_release);
		dataNullTV = (TextView) findViewById(R.id.tv_data_null);
		((TextView) findViewById(R.id.mail_title_top))
				.setText(R.string.user_qa);

		mBackIV.setOnClickListener(this);
		mSearch.setOnClickListener(this);
		// The release icon is hidden and gets no listener, so only back and search respond.
		mRelease.setVisibility(View.GONE);

		listBean = new ArrayList<PartyMailboxBean>();
		refreshLV = (PullToRefreshListView) findViewById(R.id.lv_refresh);
		lvTemp = refreshLV.getRefreshableView();
		lvTemp.setSelector(getResources().getDrawable(
				R.drawable.base_listview_selector));
		adapter = new PartyMailListAdapter(MinePartyMailActivity.this);
		lvTemp.setAdapter(adapter);
		lvTemp.setTextFilterEnabled(true);
		// setDividerHeight takes pixels, so rows are separated by 20 px.
		lvTemp.setDividerHeight(20);

		refreshLV
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 下拉刷新从第一页重新加载
						page = 1;
						loadListData();

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// page is advanced before the load. After the first load of 10 items, a
						// pull-up requests page 2 and appends its items, for 20 rows.
						page++;
						loadListData();
					}
				});
		lvTemp.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				PartyMailboxBean bean = (PartyMailboxBean) view
						.getTag(R.id.trouble_brief);
				// The read count is incremented on the bean the adapter holds, so the list shows
				// the new count when onActivityResult redraws it, with no reload.
				bean.setItemQNum(bean.getItemQNum() + 1);
				Intent intent = new Intent(MinePartyMailActivity.this,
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
			// pageSize is sent as the string "10" while pageNum is an int. questionCreatorId
			// limits the results to the current user.
			biz.put("pageNum", page);
			biz.put("pageSize", "10");
			biz.put("questionCreatorId", GetUserInfo.getId());
			biz.put("questionTypeCode", "2");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		PartyRequest.getMailboxData(biz, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Both refresh indicators are completed before the result code is checked, so a
				// failed request still stops the spinner.
				refreshLV.onPullDownRefreshComplete();
				refreshLV.onPullUpRefreshComplete();
				switch (msg.what) {
				case 1:
					// Page 1 clears the list so a pull-down replaces it, while later pages keep
					// the existing rows and append.
					if (page == 1) {
						listBean.clear();
					}
					JSONObject jObject = (JSONObject) msg.obj;
					JSONArray jArray = jObject.optJSONArray("data");
					if (jArray != null) {
						for (int k = 0; k < jArray.length(); k++) {
							JSONObject qObject = jArray.optJSONObject(k);
							saveQuestionBean(qObject);
						}
					}

					// An empty list after a load hides the list and shows the no-data text
					// instead.
					if (listBean.size() == 0) {
						dataNullTV.setVisibility(View.VISIBLE);
						refreshLV.setVisibility(View.GONE);
					}

					adapter.setContentData(listBean);
					adapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			}
		}, act, new HttpSetting(false));
	}

	/**
	 * Appends directly to listBean instead of returning the bean. Missing fields become 0 or "",
	 * and the reply user's name is read from "ext2".
	 */
	private void saveQuestionBean(JSONObject qObject) {
		PartyMailboxBean bean = new PartyMailboxBean();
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mailbox_back:
			finish();
			break;
		case R.id.mailbox_search:
			Intent intent01 = new Intent(this, PartyMailBoxSearchActivity.class);
			// The search gets the same type code "2" as the list request.
			intent01.putExtra("questionTypeCode", "2");
			startActivity(intent01);
			break;
		case R.id.mailbox_release:
			Intent intent = new Intent(this, PartyMailReleaseActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the one used when a row is opened, so returning from the detail
		// screen only redraws the existing rows with the updated read count.
		if (requestCode == 1) {
			adapter.notifyDataSetChanged();
		}
	}
}
