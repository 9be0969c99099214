/*
 * Implements an activity search screen. Pressing the keyboard's go or Enter key sends the typed
 * keyword to ActRequest with a page size of 100 and "0" as the second argument. The response
 * reaches newlyhandler, which rebuilds dataList from the JSON "data" array through saveBean. It
 * then hands that list to the adapter and toggles the "no result" label. Tapping a row opens
 * ActContentActivity with that row's ActBean and closes this screen.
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
import com.galdefen.business.contact.domain.ActBean;
import com.galdefen.business.contact.request.ActRequest;
import com.galdefen.business.contact.view.adapter.ActListAdapter;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActSearchActivity extends BaseActivity implements View.OnClickListener {

	private EditText searchET;
	private TextView cancelTV;
	private TextView nullTV;
	private LinearLayout resultLL;
	private ListView listview;
	private ActListAdapter adapter;
	/**
	 * Shared by the editor-action listener, the handler and saveBean. It is cleared before each
	 * request and again when a response arrives. The adapter is handed this same list reference
	 * through setContentData.
	 */
	private List<ActBean> dataList;
	/**
	 * Sent as the string "100". Together with the fixed "0" argument, each search asks for a
	 * single batch of up to this size.
	 */
	private String pageSize = "100";
	private Context cnt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_search_main);
		cnt = this;
		adapter = new ActListAdapter(cnt);
		dataList = new ArrayList<ActBean>();

		searchET = (EditText) findViewById(R.id.base_search_edit_et);
		cancelTV = (TextView) findViewById(R.id.base_search_cancel_tv);
		nullTV = (TextView) findViewById(R.id.base_search_null_tv);
		resultLL = (LinearLayout)findViewById(R.id.base_search_result_ll);
		listview = (ListView)findViewById(R.id.base_serach_result_lv);

		cancelTV.setOnClickListener(this);
		listview.setOnItemClickListener(listener);
		listview.setAdapter(adapter);
		searchET.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each keystroke repaints the result area white, whether or not a search has run
				// yet.
				resultLL.setBackgroundResource(R.color.white);
				
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
			
		});
		
		searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean b = false;
                // IME_NULL is the action id reported for a hardware Enter key. Returning true
                // marks the action as handled, and any other action id returns false so the
                // editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_GO|| actionId == EditorInfo.IME_NULL) {
                    // Clearing here empties the list the adapter already holds before the new
                    // request is sent.
                    dataList.clear();
					InputUtil.closeKeybord(ActSearchActivity.this);
					String key = searchET.getText().toString();
					ActRequest.getActListData(pageSize, "0", key,
							newlyhandler, cnt, new HttpSetting(false));

                    b = true;
                }
                return b;
            }
        });
	}

	/**
	 * Created as a field, so it binds to the thread that builds the activity, and handleMessage
	 * runs there. Only what == 1 is handled, with msg.obj cast to a JSONObject. Any other code
	 * leaves the list and views unchanged.
	 */
	private Handler newlyhandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONArray jArray;
			switch (msg.what) {
			case 1:
				// Cleared again so each response replaces the previous results instead of
				// appending to them.
				dataList.clear();
				jArray = ((JSONObject) msg.obj)
						.optJSONArray("data");
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jObject = jArray.optJSONObject(i);
					// Entries that are not JSON objects are skipped, so dataList can end up
					// shorter than jArray.
					if (jObject != null) {
						saveBean(jObject);
						adapter.setContentData(dataList);
						adapter.notifyDataSetChanged();
					}
				}
				// For example, "data": [] leaves dataList empty, which shows nullTV, while one
				// valid object hides it.
				if (dataList.size() == 0) {
					nullTV.setVisibility(View.VISIBLE);
				} else {
					nullTV.setVisibility(View.GONE);
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Maps one JSON object onto a new ActBean and appends it to dataList. Missing keys give 0
	 * through optInt and "" through optString, so an incomplete object still yields a bean. The
	 * last two setters both read "activityMobileImport" and receive the same value.
	 */
	private void saveBean(JSONObject jObject) {
		ActBean bean = new ActBean();
		bean.setActID(jObject.optInt("activityId"));
		bean.setActName(jObject.optString("activityName"));
		bean.setActContent(jObject.optString("activityContent"));
		bean.setActImage(jObject.optString("actiyityImage"));
		bean.setActStatus(jObject.optInt("activityStatus"));
		bean.setActCreater(jObject.optString("activityCreator"));
		bean.setActBeTime(jObject.optString("activityBegtimeTime"));
		bean.setActAdd(jObject.optString("activityAddress"));
		bean.setActUpTime(jObject.optString("activityLastUpdateTime"));
		bean.setActOrg(jObject.optString("activityOrganizer"));
		bean.setActEndTime(jObject.optString("activityEndTime"));
		bean.setActInEnd(jObject.optString("activityInEnd"));
		bean.setActisNeedSign(jObject.optInt("activityNeedImport"));
		bean.setActJoinByMolibeNum(jObject.optInt("activityMolibeImport"));
		bean.setActjoinNum(jObject.optInt("joinCount"));
		bean.setActisjoin(jObject.optInt("isJoin"));
		bean.setActDayTip(jObject.optInt("activityDay"));
		bean.setActCurrStatus(jObject.optInt("currentStatus"));
		bean.setActLimitNum(jObject.optInt("activityMobileImport"));
		bean.setActivityMobileImport(jObject.optInt("activityMobileImport"));
		dataList.add(bean);
	}

	/**
	 * Rows are expected to carry their ActBean as a tag under R.id.act_title. The detail screen
	 * opens with type 0, as from the list, and the search screen closes behind it.
	 */
	public AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			Intent intent = new Intent(cnt, ActContentActivity.class);
			intent.putExtra("type", 0);
			intent.putExtra("content", (ActBean) arg1.getTag(R.id.act_title));
			startActivity(intent);
			finish();

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The cancel text closes the search screen with no further cleanup.
		case R.id.base_search_cancel_tv:
			finish();
			break;
		default:
			break;
		}
	}
}
