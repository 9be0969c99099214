/*
 * Shows loan applications in a pull-to-refresh list and decides whether a new application may be
 * started. loadData asks LoanRequest for the list with four empty filters and passes handler to
 * receive the reply. On message 1, handler turns the reply into LoanItemBean objects in dataList,
 * gives them to the adapter, and switches between the list and an empty placeholder. A load runs
 * on every resume, on pull-down, and when a result comes back with request and result code 1. The
 * apply button checks the status of dataList's first item before opening LoanApplyActivity.
 */
package com.galdefen.business.help.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.base.BaseActivity;
import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.util.GetUserInfo;
import com.galdefen.base.util.ToastUtil;
import com.galdefen.base.widget.pullRefresh.PullToRefreshBase;
import com.galdefen.base.widget.pullRefresh.PullToRefreshListView;
import com.galdefen.business.help.domain.LoanItemBean;
import com.galdefen.business.help.request.LoanRequest;
import com.galdefen.business.help.view.adapter.LoanListAdapter;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoanPersonMainActivity extends BaseActivity {

	private Context cnt;
	private ImageView backIV;
	private TextView titleTV;
	private TextView applyTV;
	private LinearLayout defaultLL;
	private PullToRefreshListView refreshLV;
	private ListView listView;
	private LoanListAdapter adapter;
	private List<LoanItemBean> dataList;
	public static int APPLY_OK = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loan_person_view);
		init();
		findViewById(R.id.tv_publicity).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list reloads on every return to this screen, not only when it is created; the reply
		// comes back later through handler as message 1.
		loadData();
		listView.setAdapter(adapter);
	}


	private void init() {
		cnt = this;

		refreshLV = (PullToRefreshListView) this.findViewById(R.id.lv_refresh);
		// This is the ListView inside the pull-to-refresh widget; the adapter and the item-click
		// listener are attached to it, not to the wrapper.
		listView = refreshLV.getRefreshableView();

		backIV = (ImageView) findViewById(R.id.base_back_iv_123);
		titleTV = (TextView) findViewById(R.id.base_title_tv_123);
		applyTV = (TextView) findViewById(R.id.base_next_tv_123);
		defaultLL = (LinearLayout) findViewById(R.id.loan_default_ll);

		dataList = new ArrayList<LoanItemBean>();
		adapter = new LoanListAdapter(cnt);

		backIV.setOnClickListener(this);
		applyTV.setOnClickListener(this);

		applyTV.setText("");
		applyTV.setBackgroundResource(R.drawable.base_top_release);
		refreshLV
		.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Only pull-down reloads; the pull-up callback below is left empty.
				loadData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {

			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(cnt, LoanContentActivity.class);
				// The bean comes from the tapped row view's tag under R.id.number, not from
				// dataList by position.
				intent.putExtra("content",
						(LoanItemBean) view.getTag(R.id.number));
				startActivity(intent);
			}
		});

		titleTV.setText("青年贷款");

			// Only user type 3 keeps the apply button. For any other type it is made INVISIBLE, so
			// it still takes its space, and it is disabled so it cannot be clicked.
			if (GetUserInfo.getType() != 3) {
				applyTV.setVisibility(View.INVISIBLE);
				applyTV.setEnabled(false);
			}

	}

	private void loadData() {
		// The four filters are empty strings. The search screen sends its typed text in the first
		// of these slots.
		LoanRequest.getData("", "", "", "",handler, cnt, new HttpSetting(false));
	}

	private Handler handler = new Handler() {

		// The handler keeps this field and reassigns it for each message it handles.
		JSONArray jArray;
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1://所有数据
				// The list is cleared before parsing, so a reload replaces the old entries instead
				// of adding to them.
				dataList.clear();
				// The list is expected under data.dataKey. The search and unit screens instead
				// read "data" as the array itself.
				jArray = ((JSONObject) msg.obj).optJSONObject("data").optJSONArray("dataKey");
				if (jArray != null && !jArray.equals("")) {
					// The array is walked from last to first, so dataList holds it reversed. For
					// example, [A, B, C] becomes [C, B, A], and dataList.get(0), which onClick
					// checks, is C.
					for (int i = jArray.length()-1; i >= 0; i--) {
						JSONObject jObject = jArray.optJSONObject(i);
						saveBean(jObject);
					}
					// The adapter is given dataList and refreshed only when an array was present
					// in the reply.
					adapter.setContentData(dataList);
					adapter.notifyDataSetChanged();
				}
				// With no entries, the list is hidden and defaultLL is shown; otherwise the list
				// is shown and defaultLL is hidden.
				if (dataList.size() == 0) {
					refreshLV.setVisibility(View.GONE);
					defaultLL.setVisibility(View.VISIBLE);
				}else {
					refreshLV.setVisibility(View.VISIBLE);
					defaultLL.setVisibility(View.GONE);
				}
				// The pull-down spinner is stopped for every message 1, whether the load came from
				// a pull, from onResume or from onActivityResult.
				refreshLV.onPullDownRefreshComplete();
				break;
			}
		};
	};

	private void saveBean(JSONObject jObject) {
		LoanItemBean bean = new LoanItemBean();
		// Status is read from "applyStatus" here, where the other two screens read "applyState".
		// The unit id and unit name are not filled here.
		bean.setPrimaryKey(jObject.optInt("youthLoansId"));
		bean.setItemId(jObject.optString("applyCode"));
		bean.setPersonId(jObject.optInt("applyUserId"));
		bean.setPersonName(jObject.optString("applyName"));
		bean.setPersonCode(jObject.optString("applyUserCode"));
		bean.setPersonDeptId(jObject.optInt("applyUserDeptId"));
		bean.setPersonDeptName(jObject.optString("applyUserDeptName"));
		bean.setPersonCompany(jObject.optString("applyCompany"));
		bean.setItemApplyTime(jObject.optString("applyDate"));
		bean.setItemStatus(jObject.optInt("applyStatus"));
		bean.setItemApplyMoney(jObject.optInt("applyCredit"));
		bean.setItemApplyYear(jObject.optInt("applyYear"));
		bean.setItemApprovedMoney(jObject.optInt("approvalCredit"));
		bean.setItemApprovedYear(jObject.optInt("approvalYear"));
		bean.setPersonTel(jObject.optString("applyUserMobile"));
		dataList.add(bean);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A reload happens only when both codes are 1; any other result is ignored here.
		if (requestCode == 1 && resultCode == 1) {
			loadData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_back_iv_123:
			finish();
			break;
		case R.id.base_next_tv_123:
			// With no applications loaded, the user goes straight to LoanApplyActivity.
			if (dataList != null && dataList.size() > 0) {
				boolean loanStatus = false;
				// a new application is allowed only when the latest one ended in one of these states
				if (dataList.get(0).getItemStatus()==-1
						||dataList.get(0).getItemStatus()==-2
						||dataList.get(0).getItemStatus()==-3
						||dataList.get(0).getItemStatus()==-4
						||dataList.get(0).getItemStatus()==-5
						||dataList.get(0).getItemStatus()==-6
						||dataList.get(0).getItemStatus()==-8) {
					// Status -7 and every non-negative status are left out of the check above. For
					// example, status 0 keeps loanStatus false and shows the already-applied
					// toast.
					loanStatus = true;
				}
				if (loanStatus) {
					startActivity(new Intent(cnt, LoanApplyActivity.class));
				}else {
					ToastUtil.showMessage(cnt, "您已经申请过了");
				}
			}else {
				startActivity(new Intent(cnt, LoanApplyActivity.class));
			}
			break;
			//公示
		case R.id.tv_publicity:
			// This case is reached through the tv_publicity listener set in onCreate.
			Intent intent = new Intent(cnt, PublicityActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
