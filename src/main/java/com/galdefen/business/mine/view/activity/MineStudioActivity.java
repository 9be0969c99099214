/*
 * Shows the user's groups in a pull-to-refresh list and opens a group chat when a row is tapped.
 * onCreate builds the views, starts the request for data and then attaches the adapter.
 * GroupRequest delivers its reply to groupHandler. On message 1 the handler turns each JSON
 * element into a GroupBean through saveBean, gives the list to the adapter and ends the pull-down
 * state. Pulling down repeats the same request and pulling up does nothing. A row tap reads the
 * GroupBean tagged on the row view and passes its fields to ChatActivity.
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

/**
 * 我的工作室
 */
public class MineStudioActivity extends BaseActivity implements
		View.OnClickListener {

	private GroupAdapter adapter;
	private PullToRefreshListView refreshLv;
	private ListView listview;
	private List<GroupBean> dataList;
	private ImageView backIV;
	private Activity act;
	private TextView titleTV;

	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_refresh_lv_title);
		initView();
		initData();
		listview.setAdapter(adapter);

	}

	private void initView() {
		act = this;
		// The adapter is created here, before any request is made, so groupHandler always has an
		// adapter to fill, even if a reply came before setAdapter ran.
		adapter = new GroupAdapter(act);
		titleTV = (TextView) findViewById(R.id.base_title_tv_120);
		backIV = (ImageView) findViewById(R.id.base_back_iv_120);
		refreshLv = (PullToRefreshListView) findViewById(R.id.lv_refresh);
		// The inner ListView gets the selector, the click listener and the adapter; refreshLv only
		// drives the pull gestures.
		listview = refreshLv.getRefreshableView();

		listview.setSelector(getResources().getDrawable(
				R.drawable.base_listview_selector));

		titleTV.setText(R.string.user_studio_info);

		dataList = new ArrayList<GroupBean>();
		backIV.setOnClickListener(this);

		refreshLv
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A pull-down sends the same request again. Both branches of groupHandler
						// call onPullDownRefreshComplete, so the spinner stops whether or not the
						// reply succeeds.
						initData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {

					}
				});
		listview.setOnItemClickListener(itemClicklistener);
	}

	private void initData() {
		// The reply arrives through groupHandler, not as a return value, so the list updates later
		// on the handler's thread.
		GroupRequest.getListData("4", "", groupHandler, act, new HttpSetting(true));

	}

	/**
	 * A Handler built with no arguments binds to the looper of the thread that creates it. This
	 * field is set up while the activity is being constructed on the main thread, so handleMessage
	 * may touch views.
	 */
	private Handler groupHandler = new Handler() {
		JSONArray jArray;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only message 1 changes the list. Every other code only ends the pull-down
			// state.
			switch (msg.what) {
			case 1:
				dataList.clear();
				// Message 1 carries a JSONObject whose "data" array holds one object per group, in
				// display order.
				jArray = ((JSONObject) msg.obj).optJSONArray("data");
				List<GroupBean> listBean = new ArrayList<GroupBean>();
				for (int i = 0; i < jArray.length(); i++) {
					listBean.add(saveBean(jArray.optJSONObject(i)));
				}
				// A fresh list is built for each reply and handed to the adapter, and
				// notifyDataSetChanged redraws the rows.
				adapter.setContentData(listBean);
				adapter.notifyDataSetChanged();
				refreshLv.onPullDownRefreshComplete();
				break;

			default:
				refreshLv.onPullDownRefreshComplete();
				break;
			}

		}
	};

	/**
	 * 保存GroupBean属性值
	 */
	public GroupBean saveBean(JSONObject value) {
		// optString returns an empty string for an absent key, so every field of the bean is a
		// non-null string. Each JSON key is copied into the setter of the same name, and "ulist"
		// is kept as raw text.
		GroupBean groupBean = new GroupBean();
		groupBean.setHobbyGroupCdate(value.optString("hobbyGroupCdate"));
		groupBean.setHobbyGroupId(value.optString("hobbyGroupId"));
		groupBean.setHobbyGroupQlid(value.optString("hobbyGroupQlid"));
		groupBean.setHobbyGroupPic(value.optString("hobbyGroupPic"));
		groupBean.setHobbyGroupName(value.optString("hobbyGroupName"));
		groupBean.setHobbyGroupMemo(value.optString("hobbyGroupMemo"));
		groupBean.setHobbyGroupStatus(value.optString("hobbyGroupStatus"));
		groupBean.setHobbyGroupType(value.optString("hobbyGroupType"));
		groupBean.setHobbyGroupNickname(value.optString("hobbyGroupNickname"));
		groupBean.setHobbyGroupUseri(value.optString("hobbyGroupUserid"));
		groupBean.setHobbyGroupNumbers(value.optString("hobbyGroupNumbers"));
		groupBean.setUlist(value.optString("ulist"));

		return groupBean;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_back_iv_120:
			finish();
			break;

		default:
			break;
		}

	}

	AdapterView.OnItemClickListener itemClicklistener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> av, View v, int id, long postion) {
			// The click depends on the adapter having tagged each row view with its GroupBean
			// under R.id.group_item_info.
			JSONObject obj = (JSONObject) v.getTag(R.id._data);

			// 调转进入会话窗
			Intent intent = new Intent(act, ChatActivity.class);
			intent.putExtra("chatType", 2);
			// groupCode is filled from hobbyGroupId and groupId from hobbyGroupQlid. Appending ""
			// turns each value into a String for the extra.
			intent.putExtra("groupCode", ((GroupBean) v
					.getTag(R.id.group_item_info)).getHobbyGroupId() + "");
			intent.putExtra(
					"groupId",
					((GroupBean) v.getTag(R.id.group_item_info))
							.getHobbyGroupQlid() + "");
			intent.putExtra("groupName",
					((GroupBean) v.getTag(R.id.group_item_info))
							.getHobbyGroupName());// 群聊名称
			startActivityForResult(intent, 0);

		}

	};
}
