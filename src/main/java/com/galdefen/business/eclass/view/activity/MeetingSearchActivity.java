/*
 * Searches training meetings by keyword, lists the matches and opens a meeting's detail screen on
 * a tap. Pressing the keyboard action sends the text as a single first-page query. newlyhandler
 * then replaces listBean with the reply through saveBean and refreshes the adapter. There is no
 * paging, so each search shows only what page 1 returns.
 */
package com.galdefen.business.eclass.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.base.BaseActivity;
import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.util.InputUtil;
import com.galdefen.base.util.ToastUtil;
import com.galdefen.business.eclass.domain.MeetingBean;
import com.galdefen.business.eclass.request.MeetingRequest;
import com.galdefen.business.eclass.view.adapter.MeetingAdapter;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 培训会议搜索页面
 *
 */
public class MeetingSearchActivity extends BaseActivity implements View.OnClickListener{

	private Activity act;
	private EditText searchET;
	private TextView cancelTV,nullTV;
	private LinearLayout resultLL;
	private ListView listview;
	private MeetingAdapter adapter;
	private List<MeetingBean> listBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_search_main);
		act = this;
		adapter = new MeetingAdapter(act, listBean);
		listBean = new ArrayList<MeetingBean>();
		searchET = (EditText)findViewById(R.id.base_search_edit_et);
		cancelTV = (TextView)findViewById(R.id.base_search_cancel_tv);
		nullTV = (TextView)findViewById(R.id.base_search_null_tv);
		resultLL = (LinearLayout) findViewById(R.id.base_search_result_ll);
		listview = (ListView)findViewById(R.id.base_serach_result_lv);
		
		cancelTV.setOnClickListener(this);
		
		listview.setOnItemClickListener(listener);
		listview.setAdapter(adapter);
		
		searchET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit turns the result area's background white.
				resultLL.setBackgroundResource(R.color.white);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean flage = false;
				// Action id 2 is EditorInfo.IME_ACTION_GO, and only it starts a search and returns
				// true to consume the action; other actions return false and keep their default
				// handling.
				if (actionId == 2) {
					InputUtil.closeKeybord(MeetingSearchActivity.this);
					String content = searchET.getText().toString();
					// The query sends page 1, isme "0" and type "0" with the typed keyword; an
					// empty keyword is sent as it is.
					MeetingRequest.getMeetingData(1, "0", "0", content, newlyhandler, act, new HttpSetting(false));
					flage = true;
				}
				return flage;
			}
		});
	}
	private Handler newlyhandler = new Handler() {
		JSONArray jArray;

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// What 0 shows a toast, and codes other than 0 and 1 are ignored.
			case 0:
				ToastUtil.showMessage(act, "服务器返回为空");
				break;
			case 1:
				// Each reply replaces the previous results rather than adding to them.
				listBean.clear();
				jArray = ((JSONObject) msg.obj).optJSONArray("data");
				// A missing "data" array or null entries are skipped, which leaves an empty list
				// and shows the no-results text.
				for (int i = 0; jArray != null && i < jArray.length(); i++) {
					JSONObject jObject = jArray.optJSONObject(i);
					if (jObject != null) {
						saveBean(jObject);
					}
				}
				if(listBean.size() == 0){
					nullTV.setVisibility(View.VISIBLE);
				}else{
					nullTV.setVisibility(View.GONE);
				}
				
				// The adapter is handed listBean only when it has rows; on an empty result only
				// notifyDataSetChanged runs.
				if (listBean.size() > 0) {
					adapter.setData(listBean);
				}
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}

	};

	public AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(act,MeetingContentActivity.class);
			intent.putExtra("type", 0);
			// Unlike the main list, no status extra is sent, and the bean comes from the row's
			// R.id._dataholder tag.
			intent.putExtra("id", ((MeetingBean) view.getTag(R.id._dataholder)).getMeetingID()+"");
			startActivity(intent);
		}
	};

	
	/**
	 * This uses the same JSON-to-bean mapping as the main list, so missing keys give 0 or an empty
	 * string.
	 */
	private void saveBean(JSONObject jObject) {
		MeetingBean bean = new MeetingBean();
		bean.setMeetingID(jObject.optInt("trainId"));
		bean.setMeetingImage(jObject.optString("trainLogo"));
		bean.setMeetingName(jObject.optString("trainName"));
		bean.setMeetingStatus(jObject.optInt("trainStatus"));
		bean.setMeetingAdd(jObject.optString("trainAddress"));
		bean.setMeetingjoinNum(jObject.optInt("joinCount"));
		bean.setMeetingBeTime(jObject.optString("trainAdate"));
		bean.setMeetingEndTime(jObject.optString("trainEdate"));
		bean.setMeetingDayTip(jObject.optInt("trainDay"));
		listBean.add(bean);
	}
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.base_search_cancel_tv:
			finish();
			break;
		}
	}
}
