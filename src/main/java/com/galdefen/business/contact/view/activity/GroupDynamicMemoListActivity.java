/*
 * Shows a paged, pull-to-refresh list of dynamics for one group or studio, taking the group id and
 * its type from the launching intent. onCreate wires the views and titles, binds the adapter to
 * the shared `beans` list and asks for page 1. Each pull-down or pull-up sets `page` and calls
 * loadDatas, which sends the request through GroupRequest. The result comes back to
 * `groupHandler`, which reads the same `page` to decide whether to replace or append items.
 */
package com.galdefen.business.contact.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.base.BaseActivity;
import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.widget.pullRefresh.PullToRefreshBase;
import com.galdefen.base.widget.pullRefresh.PullToRefreshListView;
import com.galdefen.business.contact.request.GroupRequest;
import com.galdefen.business.contact.view.adapter.GroupDynamicAdapter;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupDynamicMemoListActivity extends BaseActivity{
	
	String id;
	String groupType;
	TextView mTvNull;
	
	private PullToRefreshListView refreshLv;
	private ListView listview;
	private GroupDynamicAdapter mAdapter;
	/**
	 * The same list instance is handed to the adapter, so the handler edits it in place and then
	 * calls notifyDataSetChanged rather than giving the adapter a new list.
	 */
	private List<JSONObject> beans;
	private LinearLayout dataNullLL;
	
	/**
	 * Pull-down resets this to 1 and pull-up increments it before the request, so by the time the
	 * reply arrives it holds the page that was asked for.
	 */
	int page = 1;	//第几页  默认第1页
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_dynamic_memo_list);
		
		// Both extras go unchecked; if "type" is neither "group" nor "studio", setTitles leaves
		// the empty-view text and title as set in the layout.
		id = getIntent().getStringExtra("id");
		groupType = getIntent().getStringExtra("type");
		
		findViewss();
		setTitles();
		
		beans = new ArrayList<JSONObject>();
		mAdapter = new GroupDynamicAdapter(this, beans);
		listview.setAdapter(mAdapter);
		
		refreshLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				loadDatas();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Incremented before loading; if that page comes back empty, the handler steps it
				// back. For example, on page 2 a pull-up asks for 3; an empty reply returns the
				// counter to 2, so the next pull-up asks for 3 again.
				page++;
				loadDatas();
			}
		});
		
		loadDatas();
	}
	
	void findViewss(){
		mTvNull = (TextView) findViewById(R.id.tv_data_null);
		dataNullLL = (LinearLayout) findViewById(R.id.ll_data_null);
		refreshLv = (PullToRefreshListView)findViewById(R.id.lv_refresh);
		refreshLv.setPullLoadEnabled(true);
		refreshLv.setPullRefreshEnabled(true);
		listview = refreshLv.getRefreshableView();
		listview.setSelector(getResources().getDrawable(R.drawable.base_listview_selector));
	}
	
	void setTitles(){
		if("group".equals(groupType)){
			mTvNull.setText("当前没有兴趣沙龙动态");
			((TextView)findViewById(R.id.base_title_tv_search_123)).setText("兴趣沙龙动态");
		}else if("studio".equals(groupType)){
			mTvNull.setText("当前没有工作室动态");
			((TextView)findViewById(R.id.base_title_tv_search_123)).setText("工作室动态");
		}
		findViewById(R.id.base_search_iv_123).setVisibility(View.INVISIBLE);
		// Passing `this` routes the back icon to this activity's onClick, which finishes the
		// activity.
		findViewById(R.id.base_back_iv_search_123).setOnClickListener(this);
	}
	
	void loadDatas(){
		// The page number is sent as its decimal string, for example "2"; the reply is delivered
		// to groupHandler.
		GroupRequest.getDynamicListData(id, "", page+"", groupHandler, GroupDynamicMemoListActivity.this, new HttpSetting(true));
	}
	
	private Handler groupHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every message, so both indicators stop even when no data is shown.
			refreshLv.onPullDownRefreshComplete();
			refreshLv.onPullUpRefreshComplete();
			// Only code 1 is handled; any other code only stops the refresh indicators and leaves
			// the list unchanged.
			switch (msg.what) {
				case 1:
					// The payload is cast to JSONObject, and its items are read from the "data"
					// array.
					JSONArray jArray = ( (JSONObject) msg.obj).optJSONArray("data");
					// An absent or empty "data" array hides the list and shows the empty view on
					// page 1; on a later page the counter steps back and loaded items stay.
					if(jArray!=null && jArray.length()>0){
						refreshLv.setVisibility(View.VISIBLE);
						dataNullLL.setVisibility(View.GONE);
						List<JSONObject> listTemp = new ArrayList<JSONObject>();
						for (int i = 0; i < jArray.length(); i++) {
							listTemp.add(jArray.optJSONObject(i));
						}
						// Page 1 discards the earlier items, so a pull-down after loading three
						// pages shows only the fresh first page; later pages are appended after
						// the existing ones.
						if(page==1){
							beans.clear();
							if(listTemp!=null){
								beans.addAll(listTemp);
							}
						}else{
							if(listTemp!=null){
								beans.addAll(listTemp);
							}
						}
						mAdapter.notifyDataSetChanged();
					}else if(page>1){
						page--;
					}else{
						refreshLv.setVisibility(View.GONE);
						dataNullLL.setVisibility(View.VISIBLE);
					}
					break;
			}
		}
	};
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_back_iv_search_123:
			finish();
			break;

		default:
			break;
		}
	};
	
	
}
