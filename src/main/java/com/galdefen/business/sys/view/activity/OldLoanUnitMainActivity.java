/*
 * Lists youth loan applications in a pull-to-refresh list. On a pull-down the list is cleared, and
 * for roles 3 and 1 loadMyData sends a LoanRequest whose reply comes back to the handler. A what-1
 * reply maps each object in its "data" array to a LoanItemBean through saveBean and pushes the
 * list to the adapter, while a what-0 reply shows an error toast. Of the click targets, only the
 * two back buttons act, and both close the screen.
 */
package com.galdefen.business.sys.view.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class OldLoanUnitMainActivity extends Activity implements View.OnClickListener{
	private ImageView norBackIV,searchIV,unitBackIV;
	private TextView applyTV,titleTV,searchBackTV,unitTitleTV;
	private List<LoanItemBean> dataList;
	private RelativeLayout topNorRL,topUintRL,topSearchRL;
	private LinearLayout resultShowLL,uintSelectLL,sortLL;
	private ViewPager showVp;
	private TextView norTitleTV;
	private LinearLayout norRefreshLL,unitIncludeLL,batchSelectLL;
	private LoanListAdapter adapter;
	private ListView listView;
	private PullToRefreshListView refreshLV;
	private Context cnt;
	/**
	 * Read at construction and again at the start of init, so the refresh listener uses the value
	 * taken during onCreate.
	 */
	private int userRole = GetUserInfo.getType();//获取当前用户角色

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loan_unit_view);
		init();

		// The adapter is attached after init, because init is where both the list view and the
		// adapter are created.
		listView.setAdapter(adapter);
	}
	
	private void init() {
		userRole = GetUserInfo.getType();
		cnt = this;
		refreshLV = (PullToRefreshListView) findViewById(R.id.lv_refresh);
		listView = refreshLV.getRefreshableView();
		norBackIV = (ImageView) findViewById(R.id.base_back_iv_123);
		norTitleTV = (TextView) findViewById(R.id.base_title_tv_123);
		applyTV = (TextView) findViewById(R.id.base_next_tv_123);
		unitBackIV = (ImageView) findViewById(R.id.base_back_iv_search_123);
		unitTitleTV = (TextView) findViewById(R.id.base_title_tv_search_123);
		searchIV = (ImageView) findViewById(R.id.base_search_iv_123);
		searchBackTV = (TextView) findViewById(R.id.base_search_cancel_tv_cover_up);
		showVp = (ViewPager) findViewById(R.id.base_search_result_cover_vp);
		sortLL = (LinearLayout) findViewById(R.id.base_sort_ll_p3);
		uintSelectLL = (LinearLayout) findViewById(R.id.base_unit_ll_p3);
		dataList = new ArrayList<LoanItemBean>();
		adapter = new LoanListAdapter(cnt);
		
		
		topNorRL = (RelativeLayout) findViewById(R.id.base_titlebar_123_rl);
		topUintRL = (RelativeLayout) findViewById(R.id.base_search_titlebar_123_rl);
		topSearchRL = (RelativeLayout) findViewById(R.id.base_search_cover_up_rl);
		

		norBackIV.setOnClickListener(this);
		applyTV.setOnClickListener(this);
		unitBackIV.setOnClickListener(this);
		searchIV.setOnClickListener(this);
		searchBackTV.setOnClickListener(this);
		sortLL.setOnClickListener(this);
		uintSelectLL.setOnClickListener(this);
		
		refreshLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Every pull-down clears the rows, but only roles 3 and 1 call loadMyData.
				dataList.clear();
				if(userRole==3){
					loadMyData();
				}else if(userRole == 2){
					
				}else if(userRole == 1){
					loadMyData();
				}
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		applyTV.setText(R.string.apply);
		norTitleTV.setText("青年贷款");
	}
	/**
	 * 请求网络数据
	 */
	private void loadMyData() {
		 
		// Passing the handler routes the server reply into handleMessage as a Message.
		LoanRequest.getData("", "", "", "", handler, cnt, new HttpSetting(false));
	}

	private Handler handler = new Handler(){
		// Kept as a field of the handler and overwritten by each what-1 message.
		JSONArray jArray;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				JSONObject object = (JSONObject) msg.obj;
				jArray = object.optJSONArray("data");
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jObject = jArray.optJSONObject(i);
					// Elements that are not JSON objects come back null from optJSONObject and are
					// skipped, so they add no row.
					if (jObject != null) {
						saveBean(jObject);
						// The adapter is refreshed after each valid row,
						// not once per response.
						adapter.setContentData(dataList);
						adapter.notifyDataSetChanged();
					}
				}
				// The pull-down indicator is reset once the whole array has been processed.
				refreshLV.onPullDownRefreshComplete();
				break;
			case 0:
				// A what-0 reply only shows the toast and leaves the rows as they are.
				ToastUtil.showMessage(cnt, "服务器返回数据错误");
				break;
			default:
				break;
			}
		}
	};
	private void saveBean(JSONObject jObject) {
		LoanItemBean bean = new LoanItemBean();
		// Missing keys fall back to optInt's 0 and optString's empty string, so a partial record
		// still becomes a bean; "applyCompany" fills both the unit name and the company.
		bean.setPrimaryKey(jObject.optInt("youthLoansId"));//主键
		bean.setItemId(jObject.optString("applyCode"));
		bean.setPersonId(jObject.optInt("applyUserId"));//申请人
		bean.setPersonName(jObject.optString("applyName"));//申请人姓名 
		bean.setPersonCode(jObject.optString("applyUserCode"));
		bean.setPersonDeptId(jObject.optInt("applyUserDeptId"));//申请人部门
		bean.setPersonDeptName(jObject.optString("applyUserDeptName"));
		bean.setPersonUnitId(jObject.optInt("applyCompanyId"));
		bean.setPersonUnitName(jObject.optString("applyCompany"));
		bean.setPersonCompany(jObject.optString("applyCompany"));
		bean.setItemApplyTime(jObject.optString("applyDate"));//申请时间
		bean.setItemStatus(jObject.optInt("applyState"));//申请状态
		bean.setItemApplyMoney(jObject.optInt("applyCredit"));//申请授信额度
		bean.setItemApplyYear(jObject.optInt("applyYear"));
		bean.setItemApprovedMoney(jObject.optInt("approvalCredit"));//批准授信额度
		bean.setItemApprovedYear(jObject.optInt("approvalYear"));//批准贷款年限
		bean.setPersonTel(jObject.optString("applyUserMobile"));//手机号
		
		dataList.add(bean);
	 
	}
	

	@Override
	public void onClick(View v) {
		// Both the plain and the search-style back buttons close the screen; apply, search,
		// cancel, sort and unit clicks reach the default branch and do nothing.
		switch (v.getId()) {
		case R.id.base_back_iv_search_123:
		case R.id.base_back_iv_123://返回
			finish();
			break;


		default:
			break;
		}
	}

}
