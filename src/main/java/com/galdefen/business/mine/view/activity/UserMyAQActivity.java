/*
 * Shows a pull-to-refresh list of groups fetched by GroupRequest, and opens a chat when a row is
 * tapped. onCreate builds the views in init, starts the request in initData and attaches the
 * GroupAdapter. Each pull-down calls initData again. The reply arrives as a message on
 * groupHandler, which turns the "data" array into GroupBean objects through saveBean, hands them
 * to the adapter and ends the refresh animation. The item listener reads the GroupBean stored on
 * the tapped row view and passes its id, qlid and name to ChatActivity.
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

public class UserMyAQActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageView backIV;
	private Activity act;
	private List<GroupBean> dataList;
	private PullToRefreshListView refreshLv;
	private ListView listview;
	private TextView titleTV;
	private String type;
	private GroupAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_group);
		// init must run first: it sets act, which initData passes to the request, and it creates
		// adapter and refreshLv, which the handler uses.
		init();
		initData();
		listview.setAdapter(adapter);
	}
	/**
	 * 初始化布局
	 */
	private void init(){
		act = this;
		adapter = new GroupAdapter(act);
		titleTV = (TextView) findViewById(R.id.base_title_tv_120);
		backIV = (ImageView) findViewById(R.id.base_back_iv_120);
		refreshLv = (PullToRefreshListView) findViewById(R.id.lv_refresh);
		listview = refreshLv.getRefreshableView();
		listview.setSelector(getResources().getDrawable(R.drawable.base_listview_selector));
		titleTV.setText(R.string.user_qa);
		dataList = new ArrayList<GroupBean>();

		backIV.setOnClickListener(this);
		// Only pull-down does any work, and pull-up is left empty, so the list is always loaded as
		// one request rather than page by page.
		refreshLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				initData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				
			}
		});
		listview.setOnItemClickListener(itemClicklistener);
	}

	/**
	 * 获取群组列表数据
	 */
	private void initData(){
		GroupRequest.getListData("3", "", groupHandler, act, new HttpSetting(true));
	}

	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that builds
	 * the activity. Message code 1 carries the JSONObject reply in msg.obj, and other codes are
	 * ignored.
	 */
	private Handler groupHandler = new Handler() {
		JSONArray jArray;
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				dataList.clear();
				JSONObject result=(JSONObject) msg.obj;
				jArray = result.optJSONArray("data");
				// A fresh list is built for every reply, so earlier results are never appended to
				// it. A missing "data" array yields an empty list.
				List<GroupBean> listBean=new ArrayList<GroupBean>();
				for (int i = 0; jArray != null && i < jArray.length(); i++) {
					listBean.add(saveBean(jArray.optJSONObject(i)));
				}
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
	 * 保存bean的相关信息
	 *
	 * @param obj
	 * @return
	 */
	public GroupBean saveBean(JSONObject obj) {

		// optString never throws on an absent key, so a partial object still yields a bean with
		// every setter called.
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
	/**
	 * <br>功能简述:点击item 监听事件
	 */
	AdapterView.OnItemClickListener itemClicklistener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> av, View v, int id, long postion) {
			JSONObject tag = (JSONObject) v.getTag(R.id._data);
			// chatType is fixed at 2 here. groupCode carries the group id and groupId carries the
			// qlid, and each is made a String by appending "".
			Intent intent = new Intent(act, ChatActivity.class);
			intent.putExtra("chatType", 2);
			intent.putExtra("groupCode", ((GroupBean) v.getTag(R.id.group_item_info)).getHobbyGroupId() + "");
			((GroupBean) v.getTag(R.id.group_item_info)).getHobbyGroupQlid();
			intent.putExtra(
					"groupId",
					((GroupBean) v.getTag(R.id.group_item_info)).getHobbyGroupQlid() + "");
			intent.putExtra("groupName", ((GroupBean) v.getTag(R.id.group_item_info)).getHobbyGroupName());
			startActivityForResult(intent, 0);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back arrow in the shared title bar closes the screen, and clicks from any other view
		// are ignored.
		case R.id.base_back_iv_120:
			this.finish();
			break;
		default:
			break;
		}
	}
}
