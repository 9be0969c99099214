/*
 * Lists the groups returned by GroupRequest under the group-info title and opens a group chat when
 * a row is tapped. onCreate builds the views, starts the first request, then attaches the
 * GroupAdapter, and every pull-down repeats the same request. groupHandler turns each element of
 * the response's "data" array into a GroupBean through saveBean and gives the whole new list to
 * the adapter. Tapping a row reads the GroupBean stored on the row view and starts ChatActivity in
 * group mode.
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
import com.galdefen.base.widget.pullRefresh.PullToRefreshBase;
import com.galdefen.base.widget.pullRefresh.PullToRefreshListView;
import com.galdefen.business.chat.activity.ChatActivity;
import com.galdefen.business.contact.domain.GroupBean;
import com.galdefen.business.contact.request.GroupRequest;
import com.galdefen.business.contact.view.adapter.GroupAdapter;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MineGroupInterestActivity extends BaseActivity implements
		View.OnClickListener {

	private Activity act;
	private TextView titleTV;
	private ImageView backIV;
	private PullToRefreshListView refreshLv;
	private ListView listview;
	private List<GroupBean> dataList;
	private String type;
	private GroupAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_refresh_lv_title);
		initView();
		initData();
		// The adapter is attached after initData starts the request, so rows appear only once
		// groupHandler supplies them.
		listview.setAdapter(adapter);
	}

	private void initView() {
		act = this;
		adapter = new GroupAdapter(act);
		titleTV = (TextView) findViewById(R.id.base_title_tv_120);
		backIV = (ImageView) findViewById(R.id.base_back_iv_120);
		refreshLv = (PullToRefreshListView) findViewById(R.id.lv_refresh);
		listview = refreshLv.getRefreshableView();
		listview.setSelector(getResources().getDrawable(
				R.drawable.base_listview_selector));
		titleTV.setText(R.string.user_group_info);

		dataList = new ArrayList<GroupBean>();

		backIV.setOnClickListener(this);

		refreshLv
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						initData();
					}

					// Pull-up has no action; only pull-down reloads.
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}
				});
		listview.setOnItemClickListener(itemClicklistener);
	}

	private void initData() {
		// Sends "3" and an empty second argument. groupHandler acts only on what 1, and every
		// other code is ignored.
		GroupRequest.getListData("3", "", groupHandler, act,
				new HttpSetting(true));
	}

	private Handler groupHandler = new Handler() {
		JSONArray jArray;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				dataList.clear();
				JSONObject jObject = (JSONObject) msg.obj;
				jArray = jObject.optJSONArray("data");
				List<GroupBean> listBean = new ArrayList<GroupBean>();
				// The null check in the loop condition turns a missing "data" array into an empty
				// list, which clears the adapter.
				for (int i = 0; jArray != null && i < jArray.length(); i++) {
					GroupBean bean = saveBean(jArray.optJSONObject(i));
					listBean.add(bean);
				}
				// The adapter gets a new list each time, so a refresh replaces rather than
				// appends. For example, 5 groups followed by a refresh returning 3 leaves 3 rows.
				adapter.setContentData(listBean);
				adapter.notifyDataSetChanged();
				refreshLv.onPullDownRefreshComplete();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * optString yields "" for missing keys, so every field set here is a non-null string. ulist is
	 * copied as a raw string.
	 */
	public GroupBean saveBean(JSONObject obj) {
		GroupBean bean = new GroupBean();
		bean.setHobbyGroupCdate(obj.optString("hobbyGroupCdate"));
		bean.setHobbyGroupId(obj.optString("hobbyGroupId"));
		bean.setHobbyGroupQlid(obj.optString("hobbyGroupQlid"));
		bean.setHobbyGroupPic(obj.optString("hobbyGroupPic"));
		bean.setHobbyGroupName(obj.optString("hobbyGroupName"));
		bean.setHobbyGroupMemo(obj.optString("hobbyGroupMemo"));
		bean.setHobbyGroupStatus(obj.optString("hobbyGroupStatus"));
		bean.setHobbyGroupType(obj.optString("hobbyGroupType"));
		bean.setHobbyGroupNickname(obj.optString("hobbyGroupNickname"));
		bean.setHobbyGroupUseri(obj.optString("hobbyGroupUserid"));
		bean.setHobbyGroupNumbers(obj.optString("hobbyGroupNumbers"));
		bean.setUlist(obj.optString("ulist"));
		return bean;
	}

	AdapterView.OnItemClickListener itemClicklistener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> av, View v, int id, long postion) {
			// The row's GroupBean comes from the tag the row view holds under group_item_info.
			JSONObject tag = (JSONObject) v.getTag(R.id._data);
			Intent intent = new Intent(MineGroupInterestActivity.this.act, ChatActivity.class);
			// chatType 2 is sent with groupCode taken from the group ID and groupId taken from the
			// Qlid field. String.valueOf turns a null getter result into the text "null" rather
			// than throwing.
			intent.putExtra("chatType", 2);

			String groupCode = new StringBuilder(String.valueOf(((GroupBean) v.getTag(R.id.group_item_info)).getHobbyGroupId())).toString();
					intent.putExtra("groupCode",groupCode);


			String groupQLID = new StringBuilder(String.valueOf(((GroupBean) v.getTag(R.id.group_item_info)).getHobbyGroupQlid())).toString();

					intent.putExtra("groupId",new StringBuilder(String.valueOf(((GroupBean) v.getTag(R.id.group_item_info)).getHobbyGroupQlid())).toString());
					intent.putExtra("groupName",((GroupBean) v
							.getTag(R.id.group_item_info)).getHobbyGroupName());
					// Started for a result with request code 0.
					startActivityForResult(intent, 0);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_back_iv_120:
			finish();
			break;
		}
	}
}
