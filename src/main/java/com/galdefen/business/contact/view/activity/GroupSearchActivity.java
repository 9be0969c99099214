/*
 * Searches groups by a typed keyword, lists the matches, and opens a group's detail screen when a
 * row is tapped. onCreate reads the dataType extra, binds the search layout and an empty
 * GroupAdapter, and listens for the keyboard's Go action. That action sends dataType and the typed
 * text to GroupRequest.getListData, with the handler as callback. The handler converts each
 * returned JSON object into a GroupBean through saveBean and hands the list to the adapter. When
 * nothing comes back, it shows the empty-result text instead.
 */
package com.galdefen.business.contact.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.base.BaseActivity;
import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.util.InputUtil;
import com.galdefen.base.util.StringUtil;
import com.galdefen.business.contact.domain.GroupBean;
import com.galdefen.business.contact.request.GroupRequest;
import com.galdefen.business.contact.view.adapter.GroupAdapter;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupSearchActivity extends BaseActivity implements  View.OnClickListener{


	private Context cnt;
	private EditText searchET;
	private TextView cancelTV;
	private TextView nullTV;
	private LinearLayout resultLL;
	private ListView listview;
	private GroupAdapter adapter;
	private List<GroupBean> dataList;
	String dataType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing or empty dataType extra falls back to "0", so the request always carries a
		// type.
		dataType=getIntent().getStringExtra("dataType");
		if(StringUtil.isEmpty(dataType))
			dataType="0";
		setContentView(R.layout.base_search_main);
		cnt = this;
		adapter = new GroupAdapter(cnt);
		dataList = new ArrayList<GroupBean>();
		searchET = (EditText) findViewById(R.id.base_search_edit_et);
		cancelTV = (TextView) findViewById(R.id.base_search_cancel_tv);
		nullTV = (TextView) findViewById(R.id.base_search_null_tv);
		resultLL = (LinearLayout) findViewById(R.id.base_search_result_ll);
		listview = (ListView) findViewById(R.id.base_serach_result_lv);
		
		cancelTV.setOnClickListener(this);
		listview.setOnItemClickListener(listener);
		listview.setAdapter(adapter);

		/**
		 * 搜索栏变化
		 */
		searchET.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any edit turns the result area's background white; the list itself changes only
				// after a search.
				resultLL.setBackgroundResource(R.color.white);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		/**
		 * 搜索动作
		 */
		searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the Go key starts a search; returning false for other actions lets the
				// editor handle them normally.
				if (actionId == EditorInfo.IME_ACTION_GO) {
					// dataList is cleared here, but the handler gives its results straight to the
					// adapter.
					dataList.clear();
					InputUtil.closeKeybord(GroupSearchActivity.this);// 收键盘
					// The text is sent exactly as typed, so an empty box still issues a request.
					String content = searchET.getText().toString();
					GroupRequest.getListData(dataType, content, handler,
							cnt, new HttpSetting(true));
					return true;
				}
				return false;
			}
		});
	}
	/**
	 * 点击事件
	 */
	public AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,int id, long postion) {
				Intent intent = new Intent(cnt,GroupInfoActivity.class);
				// The tapped row's GroupBean is read from its view tag under R.id.group_item_info.
				// Its group id is passed to GroupInfoActivity as the string extra gid.
				intent.putExtra("gid",((new StringBuilder(String.valueOf((((GroupBean) view.getTag(R.id.group_item_info)).getHobbyGroupId())))).toString()));
				GroupSearchActivity.this.startActivity(intent);
		}
	};
	/**
	 * 搜索请求结果
	 */
	private Handler handler = new Handler() {

		// Held as a handler field but reassigned on every reply.
		JSONArray jArray ;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 1:
				JSONObject obj = (JSONObject) msg.obj;
				jArray =  obj.optJSONArray("data");
				List<GroupBean> listBean = new ArrayList<GroupBean>();
				// A null data array counts as no results: the loop is skipped and the empty-result
				// text appears.
				for (int i = 0; jArray != null && i < jArray.length(); i++) {
					listBean.add(saveBean(jArray.optJSONObject(i)));
				}
				adapter.setContentData(listBean);
				adapter.notifyDataSetChanged();
				// The empty text is shown for zero results and hidden otherwise, so a later search
				// with results clears an earlier empty state.
				if (listBean.size() == 0)
					nullTV.setVisibility(View.VISIBLE);
				else
					nullTV.setVisibility(View.GONE);
				break;
			}
		}

	};
	/**
	 * Copies each known key into a new GroupBean; optString yields an empty string for absent
	 * keys, so a partial object still produces a bean instead of throwing. The hobbyGroupUserid
	 * key goes to setHobbyGroupUseri.
	 */
	public GroupBean saveBean (JSONObject obj){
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
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Cancel closes the screen without setting a result.
		case R.id.base_search_cancel_tv:
			finish();
		}

	}

}
