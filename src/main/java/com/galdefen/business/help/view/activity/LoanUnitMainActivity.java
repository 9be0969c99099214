/*
 * Lists loan applications for the unit view in a pull-to-refresh list. onCreate builds the views
 * in init, attaches the adapter and loads once; pulling down loads again. loadData calls
 * LoanRequest.getData with four empty filters and handler. On message 1, saveBean turns the reply
 * into dataList entries, which go to the adapter, and the spinner is stopped. Compared with the
 * personal screen, it reads "data" as the array itself, keeps the server's order, and takes the
 * status from applyState.
 */
package com.galdefen.business.help.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdefen.base.BaseActivity;
import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.util.GetUserInfo;
import com.galdefen.base.widget.pullRefresh.PullToRefreshBase;
import com.galdefen.base.widget.pullRefresh.PullToRefreshListView;
import com.galdefen.business.help.domain.LoanItemBean;
import com.galdefen.business.help.request.LoanRequest;
import com.galdefen.business.help.view.adapter.LoanListAdapter;
import com.galdefen.business.sys.domain.CCBean;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoanUnitMainActivity extends BaseActivity implements View.OnClickListener {

	private Context cnt;
	private int role;
	private ImageView backIV;
	private TextView titleTV;
	private ImageView searchIV;
	private LinearLayout unitCateLL;
	private PullToRefreshListView refreshLV;
	private ListView listView;
	private LoanListAdapter adapter;
	private LinearLayout sortCateLL;
	private List<LoanItemBean> dataList;
	private List<CCBean> list1;
	private List<CCBean> list2;
	private RelativeLayout topNorRL;
	private RelativeLayout topUintRL;
	private RelativeLayout topSearchRL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loan_unit_view);
		init();
		listView.setAdapter(adapter);
		// Data is loaded only at creation, not on every resume as on the personal screen; later
		// loads come from pull-down.
		loadData();
	}

	private void init() {
		role = GetUserInfo.getType();
		cnt = this;
		refreshLV = (PullToRefreshListView) this.findViewById(R.id.lv_refresh);
		listView = refreshLV.getRefreshableView();

		searchIV = (ImageView) findViewById(R.id.base_search_iv_123);
		backIV = (ImageView) findViewById(R.id.base_back_iv_search_123);
		titleTV = (TextView) findViewById(R.id.base_title_tv_search_123);

		
		unitCateLL = (LinearLayout) findViewById(R.id.base_2cate1_ll);
		sortCateLL = (LinearLayout) findViewById(R.id.base_2cate2_ll);
		dataList = new ArrayList<LoanItemBean>();
		list1 = new ArrayList<CCBean>();
		list2 = new ArrayList<CCBean>();
		adapter = new LoanListAdapter(cnt);
		
		topNorRL = (RelativeLayout) findViewById(R.id.base_titlebar_123_rl);
		topUintRL = (RelativeLayout) findViewById(R.id.base_search_titlebar_123_rl);
		topSearchRL = (RelativeLayout) findViewById(R.id.base_search_cover_up_rl);

		// The back icon, search icon and both category bars all send their clicks to onClick.
		backIV.setOnClickListener(this);
		searchIV.setOnClickListener(this);
		unitCateLL.setOnClickListener(this);

		sortCateLL.setOnClickListener(this);
		refreshLV
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						loadData();
					}
					// Pull-up does nothing; only pull-down reloads.
					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					}
				});
		titleTV.setText("青年贷款");
	}
	
	private void loadData() {
		LoanRequest.getData("", "", "", "",handler, cnt, new HttpSetting(false));
	}

	private Handler handler = new Handler() {

		JSONArray jArray;
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1://所有数据
				// The list is cleared first, so a reload replaces the old entries.
				dataList.clear();
				jArray = ((JSONObject) msg.obj).optJSONArray("data");
				// The array is walked from first to last, so dataList keeps the server's order,
				// unlike the personal screen's reversed walk.
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jObject = jArray.optJSONObject(i);
					// Elements that are not JSON objects come back null from optJSONObject and are
					// skipped.
					if (jObject != null) {
						saveBean(jObject);
					}
				}
				// The adapter gets dataList once, after the loop, even when nothing was parsed.
				// This screen has no empty-state view.
				adapter.setContentData(dataList);
				adapter.notifyDataSetChanged();
				// Stops the pull-down spinner after each message 1.
				refreshLV.onPullDownRefreshComplete();
				break;
			}
		}
	};

	private void saveBean(JSONObject jObject) {
		LoanItemBean bean = new LoanItemBean();
		bean.setPrimaryKey(jObject.optInt("youthLoansId"));
		bean.setItemId(jObject.optString("applyCode"));
		bean.setPersonId(jObject.optInt("applyUserId"));
		bean.setPersonName(jObject.optString("applyName"));
		bean.setPersonCode(jObject.optString("applyUserCode"));
		bean.setPersonDeptId(jObject.optInt("applyUserDeptId"));
		bean.setPersonDeptName(jObject.optString("applyUserDeptName"));
		// The unit id comes from applyCompanyId; the unit name and the company both come from
		// applyCompany.
		bean.setPersonUnitId(jObject.optInt("applyCompanyId"));
		bean.setPersonUnitName(jObject.optString("applyCompany"));
		bean.setPersonCompany(jObject.optString("applyCompany"));
		bean.setItemApplyTime(jObject.optString("applyDate"));
		// Status is read from "applyState", as on the search screen.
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
		// init registers base_back_iv_search_123 as the back icon. Both back ids finish the
		// screen, and any other id, including the search icon and both category bars, reaches
		// default and does nothing.
		case R.id.base_back_iv_123:
			finish();
			break;
		case R.id.base_back_iv_search_123:
			finish();
			break;
		default:
			break;
		}
	}
}
