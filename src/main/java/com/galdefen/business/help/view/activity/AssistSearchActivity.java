/*
 * Searches assistance applications by the text typed into a search box and lists the matches. When
 * the keyboard's Go action fires, the keyboard closes and AssistRequest is asked for category "0"
 * with the typed text, replying through handler. handler rebuilds dataList from the reply's "data"
 * array and refreshes the adapter. Tapping a result opens AssistPersonViewActivity with that row's
 * bean and closes this screen; the cancel text closes it too.
 */
package com.galdefen.business.help.view.activity;

import android.app.Activity;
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

import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.util.InputUtil;
import com.galdefen.business.help.request.AssistRequest;
import com.galdefen.business.help.view.adapter.AssistListAdapter;
import com.galdefen.business.sys.domain.AssistItemBean;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 帮扶搜索结果界面
 */
public class AssistSearchActivity extends Activity implements View.OnClickListener {

	private EditText searchET;
	private TextView cancelTV;
	private TextView nullTV;
	private LinearLayout resultLL;
	private AssistListAdapter adapter;
	private ListView listview;
	/**
	 * Rows of the most recent search; both handlers clear it before filling it.
	 */
	private List<AssistItemBean> dataList;
	private Context cnt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_search_main);
		
		cnt = this;
		adapter = new AssistListAdapter(cnt);
		dataList = new ArrayList<AssistItemBean>();
		searchET = (EditText)findViewById(R.id.base_search_edit_et);
		cancelTV = (TextView)findViewById(R.id.base_search_cancel_tv);
		nullTV = (TextView)findViewById(R.id.base_search_null_tv);
		resultLL = (LinearLayout)findViewById(R.id.base_search_result_ll);
		listview = (ListView)findViewById(R.id.base_serach_result_lv);
		cancelTV.setOnClickListener(this);
		
		listview.setOnItemClickListener(listener);
		// The adapter is attached while still empty and gets rows only when a reply arrives.
		listview.setAdapter(adapter);
		searchET.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every edit repaints the result area white.
				resultLL.setBackgroundResource(R.color.white);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
			
		});
		searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean isSuccess = false;
				// Only the Go action starts a search; other actions return false so the editor
				// handles them as usual.
				if(actionId == EditorInfo.IME_ACTION_GO){
					InputUtil.closeKeybord(AssistSearchActivity.this);
					String key = searchET.getText().toString();
					// The typed text goes in the second argument; an empty box still sends a
					// request, with empty text.
					AssistRequest.getData("0", key, "", "", "", handler, cnt, new HttpSetting(false));
					isSuccess = true;
				}
				return isSuccess;
			}
		});
	}
	
	/**
	 * 搜索结果处理，结果为空时显示提示
	 */
	private Handler newlyhandler = new Handler(){
		JSONArray jArray;
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch(msg.what){
			case 1:
				dataList.clear();
				JSONObject result = (JSONObject) msg.obj;
				jArray = result.optJSONArray("data");
				if(jArray != null){
					for(int i=0;i<jArray.length();i++){
						JSONObject jObject = jArray.optJSONObject(i);
						if(jObject != null){
							saveBean(jObject);
							adapter.setContentData(dataList);
							adapter.notifyDataSetChanged();
						}
					}
					if(dataList.size() == 0){
						nullTV.setVisibility(View.VISIBLE);
					}
				}
				break;
			}
		}
	};
	
	/**
	 * Reply handler for the Go action: what 1 replaces dataList with the parsed rows, skipping
	 * non-object entries, and shows nothing special when there are no matches.
	 */
	private Handler handler = new Handler(){
		JSONArray jArray;
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch(msg.what){
			case 1:
				// Clearing first keeps rows of an earlier search from mixing with the new ones.
				dataList.clear();
				JSONObject result = (JSONObject) msg.obj;
				jArray = result.optJSONArray("data");
				for(int i=0;i<jArray.length();i++){
					JSONObject jObject = jArray.optJSONObject(i);
					if(jObject != null){
						saveBean(jObject);
						adapter.setContentData(dataList);
						adapter.notifyDataSetChanged();
					}
				}
				break;
			}
		}
	};
	
	/**
	 * 保存列表信息
	 * @param jObject
	 */
	private void saveBean(JSONObject jObject){
		// Same field mapping as the other screens; missing keys become empty text or 0.
		AssistItemBean bean = new AssistItemBean();
		/* 申请信息 */
		bean.setItemId(jObject.optString("applyCode"));// 申请单号
		bean.setPersonId(jObject.optInt("applyUserId"));// 申请人ID
		bean.setPersonName(jObject.optString("applyName"));// 申请人姓名
		bean.setPersonCode(jObject.optString("applyUserCode"));// 申请人工号
		bean.setPersonDeptId(jObject.optInt("applyUserDeptId"));// 申请人部门编号
		bean.setPersonDeptName(jObject.optString("applyUserDeptName"));// 申请人部门名称
		bean.setPersonUnitId(jObject.optInt("applyCompanyId"));// 申请人单位编号
		bean.setPersonUnitName(jObject.optString("applyCompany"));// 申请人单位名称
		bean.setItemTime(jObject.optString("applyDate"));// 申请日期
		bean.setItemStatus(jObject.optInt("status"));// 申请单状态
		bean.setItemMoney(jObject.optInt("suggestMoney"));// 建议金额
	
		bean.setPersonTel(jObject.optString("applyUserMobile"));// 申请人电话
		bean.setPersonStatus(jObject.optString("applyUserTypeName"));// 申请人身份
		dataList.add(bean);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.base_search_cancel_tv:
			finish();
			break;
		}
		
	}
	public AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> adapter, View v, int position,
				long id) {
			Intent intent = new Intent(cnt, AssistPersonViewActivity.class);
			intent.putExtra("type", 1);// 区分搜索

			// The bean comes from the tapped row view's tag under R.id.number, not from dataList
			// by position, so the row view has to carry it.
			AssistItemBean item = (AssistItemBean)v.getTag(R.id.number);
			intent.putExtra("index", item);
			startActivity(intent);
			// Because this screen finishes, back from the opened screen skips the search page and
			// returns to the one before it.
			finish();
		}
	};
}
