/*
 * Searches loan applications by the text typed into a search box and lists the matches. The
 * keyboard's Go action closes the keyboard and sends the text as the first argument of
 * LoanRequest.getData, with handler receiving the reply. On message 1, saveBean turns the reply
 * into dataList entries, which LoanListAdapter shows. Tapping a result opens LoanContentActivity,
 * and both that tap and the cancel text finish this screen.
 */
package com.galdefen.business.help.view.activity;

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
import com.galdefen.business.help.domain.LoanItemBean;
import com.galdefen.business.help.request.LoanRequest;
import com.galdefen.business.help.view.adapter.LoanListAdapter;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoanSearchActivity extends BaseActivity implements View.OnClickListener {

	private Context cnt;
	private EditText searchET;
	private TextView cancelTV;
	private TextView nullTV;
	private ListView listview;
	private LinearLayout resultLL;
	private LoanListAdapter adapter;
	private List<LoanItemBean> dataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_search_main);

		cnt = this;
		adapter = new LoanListAdapter(cnt);
		dataList = new ArrayList<LoanItemBean>();

		searchET = (EditText) findViewById(R.id.base_search_edit_et);
		cancelTV = (TextView) findViewById(R.id.base_search_cancel_tv);
		nullTV = (TextView) findViewById(R.id.base_search_null_tv);
		resultLL = (LinearLayout) findViewById(R.id.base_search_result_ll);
		listview = (ListView) findViewById(R.id.base_serach_result_lv);

		cancelTV.setOnClickListener(this);
		listview.setOnItemClickListener(listener);
		// The adapter is attached once; each search afterwards only changes the data it is given.
		listview.setAdapter(adapter);

		searchET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any edit to the search text turns the result area's background white.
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
		searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// Only the Go action starts a search. Any other action returns false, so the
				// default editor handling still runs.
				if (actionId == EditorInfo.IME_ACTION_GO) {
					InputUtil.closeKeybord(LoanSearchActivity.this);
					String content = searchET.getText().toString();
					// The query can be an empty string, which sends the same empty first filter as
					// the list screens.
					LoanRequest.getData(content, "", "", "", handler, cnt, new HttpSetting(false));
					handled = true;
				}
				return handled;
			}
		});
	}
	private Handler handler = new Handler() {

		JSONArray jArray;
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// The list is cleared so each search replaces the previous results.
				dataList.clear();
				
				// "data" is read as the array itself, the same shape the unit screen reads, not
				// data.dataKey.
				jArray = ((JSONObject) msg.obj).optJSONArray("data");
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jObject = jArray.optJSONObject(i);
					// optJSONObject gives null for elements that are not objects, so those
					// elements are skipped.
					if (jObject != null) {
						saveBean(jObject);
						// The adapter is updated inside the loop, once per kept entry. If the
						// reply holds no objects, the adapter is not updated at all in this pass.
						adapter.setContentData(dataList);
						adapter.notifyDataSetChanged();
					}
				}
				// nullTV is shown when the search kept no entries.
				if (dataList.size()==0) {
					nullTV.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	};
	/**
	 * Opens the loan's detail screen with type 1 and the loan stored on the row under R.id.number,
	 * then closes the search screen.
	 */
	public AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			Intent intent = new Intent(cnt, LoanContentActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("content", (LoanItemBean) arg1.getTag(R.id.number));
			startActivity(intent);
			finish();
		}
	};

	/**
	 * Unlike the personal screen, this reads the status from "applyState" and also fills the unit
	 * id and unit name from applyCompanyId and applyCompany (the company, which the list shows,
	 * from applyCompany too).
	 */
	private void saveBean(JSONObject jObject) {
		LoanItemBean bean = new LoanItemBean();
		bean.setPrimaryKey(jObject.optInt("youthLoansId"));
		bean.setItemId(jObject.optString("applyCode"));
		bean.setPersonId(jObject.optInt("applyUserId"));
		bean.setPersonName(jObject.optString("applyName"));
		bean.setPersonCode(jObject.optString("applyUserCode"));
		bean.setPersonDeptId(jObject.optInt("applyUserDeptId"));
		bean.setPersonDeptName(jObject.optString("applyUserDeptName"));
		bean.setPersonUnitId(jObject.optInt("applyCompanyId"));
		bean.setPersonUnitName(jObject.optString("applyCompany"));
		bean.setPersonCompany(jObject.optString("applyCompany"));
		bean.setItemApplyTime(jObject.optString("applyDate"));
		bean.setItemStatus(jObject.optInt("applyState"));
		bean.setItemApplyMoney(jObject.optInt("applyCredit"));
		bean.setItemApplyYear(jObject.optInt("applyYear"));
		bean.setItemApprovedMoney(jObject.optInt("approvalCredit"));
		bean.setItemApprovedYear(jObject.optInt("approvalYear"));
		bean.setPersonTel(jObject.optString("applyUserMobile"));
		dataList.add(bean);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Cancel finishes the screen without sending a search.
		case R.id.base_search_cancel_tv:
			finish();
			break;
		default:
			break;
		}
	}

}
