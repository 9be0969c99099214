/*
 * Shows the hardship-assistance home screen: four category panels, a back icon, a search icon and
 * a pull-to-refresh list of applications. onCreate wires the views in init, then loadData asks
 * AssistRequest for category "0" and passes it handler for the reply. handler runs each entry of
 * the reply's "data" array through saveBean into the shared dataList and pushes that list to
 * viewAdapter. Tapping a panel opens AssistPersonViewActivity with an int extra "index" from 1 to
 * 4, which that screen uses to pick its title and request category.
 */
package com.galdefen.business.help.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.util.GetUserInfo;
import com.galdefen.base.widget.pullRefresh.PullToRefreshBase;
import com.galdefen.base.widget.pullRefresh.PullToRefreshListView;
import com.galdefen.business.help.request.AssistRequest;
import com.galdefen.business.help.view.adapter.AssistListAdapter;
import com.galdefen.business.sys.domain.AssistItemBean;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 困难帮扶主界面
 * 
 */
public class AssistMainActivity extends Activity implements View.OnClickListener {

	private Context cnt;
	private PullToRefreshListView refreshLV;
	private ListView list;
	/**
	 * Rows parsed from the latest reply; handler empties it before each refill, so it holds one
	 * response at a time.
	 */
	private List<AssistItemBean> dataList;
	private LinearLayout tempLL, medicalLL, schoolLL, seriousLL;
	private AssistListAdapter viewAdapter;
	private ImageView backIV, searchIV;
	private TextView titleTV;
	private int userType;// 用户类型
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assist_main);
		init();
		loadData();
		// Rows reach the adapter only through handler, which calls setContentData when a reply
		// arrives.
		list.setAdapter(viewAdapter);
	}
	
	/**
	 * 控件初始化
	 */
	private void init(){
		cnt = this;
		viewAdapter = new AssistListAdapter(cnt);
		refreshLV = (PullToRefreshListView)findViewById(R.id.assist_refresh_lv);
		
		userType = GetUserInfo.getType();

		backIV = (ImageView)findViewById(R.id.base_back_iv_search_123);
		searchIV = (ImageView)findViewById(R.id.base_search_iv_123);
		titleTV = (TextView)findViewById(R.id.base_title_tv_search_123);
		tempLL = (LinearLayout)findViewById(R.id.assist_temp_ll);
		medicalLL = (LinearLayout)findViewById(R.id.assist_medical_ll);
		schoolLL = (LinearLayout)findViewById(R.id.assist_school_ll);
		seriousLL = (LinearLayout)findViewById(R.id.assist_serious_ll);
		backIV.setOnClickListener(this);
		searchIV.setOnClickListener(this);
		tempLL.setOnClickListener(this);
		medicalLL.setOnClickListener(this);
		schoolLL.setOnClickListener(this);
		seriousLL.setOnClickListener(this);
		
		// The inner ListView of the pull-to-refresh wrapper; the adapter is attached to this view,
		// not to refreshLV.
		list = refreshLV.getRefreshableView();
		dataList = new ArrayList<AssistItemBean>();
		/* 设置监听器	 */
		refreshLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// handler clears dataList again on success, so pull-down and pull-up both end with
				// the list replaced by the new reply.
				dataList.clear();
				loadData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				loadData();
			}
		});
		
		titleTV.setText("困难帮扶");	
	}
	
	/**
	 * 加载数据
	 */
	private void loadData(){	
		// Arguments are category "0", four empty strings, the reply handler and a HttpSetting
		// built with false; AssistSearchActivity puts its search text in the second slot.
		AssistRequest.getData("0", "", "", "", "", handler, cnt, new HttpSetting(false));
	}

	/**
	 * 数据处理
	 */
	private Handler handler = new Handler() {
		JSONArray jArray;
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// what 1 is the success case; any other code leaves the rows and the refresh indicator
			// as they are.
			case 1:
				dataList.clear();
				JSONObject result = (JSONObject) msg.obj;
				jArray = result.optJSONArray("data");
				for(int i=0;i<jArray.length();i++){
					JSONObject jObject = jArray.optJSONObject(i);
					saveBean(jObject);
				}
				viewAdapter.setContentData(dataList);
				viewAdapter.notifyDataSetChanged();// 数据更新
				// Closes the pull-down indicator once the new rows are shown.
				refreshLV.onPullDownRefreshComplete();// 刷新结束
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 保存列表信息
	 * @param jObject
	 */
	private void saveBean(JSONObject jObject){
		// Copies one application record into a bean; keys absent from the object fall back to
		// org.json defaults, empty text for optString and 0 for optInt, so missing fields don't
		// throw.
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
	
	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		// Panel ids map to categories 1 to 4, matching the titles AssistPersonViewActivity assigns
		// for each index.
		switch(v.getId()){
		case R.id.assist_temp_ll:// 暂时困难救助
			gotoActivity(1);
			break;
		case R.id.assist_medical_ll:// 大病困难救助
			gotoActivity(2);
			break;
		case R.id.assist_school_ll:// 学子关爱基金
			gotoActivity(3);
			break;
		case R.id.assist_serious_ll:// 重大疾病、意外伤亡救助
			gotoActivity(4);
			break;
		case R.id.base_back_iv_search_123:
			finish();
			break;
		case R.id.base_search_iv_123:
			// Search opens on top of this screen without finishing it, so back returns here.
			startActivity(new Intent(this, AssistSearchActivity.class));
			break;
		}
	}
	
	/**
	 * Passes the category as an int under "index"; the target reads it with getExtras().getInt, so
	 * it has to be put as an int.
	 */
	public void gotoActivity(int index){
		Intent intent=new Intent();
		Bundle bundle = new Bundle();
		intent.setClass(this, AssistPersonViewActivity.class);
		bundle.putInt("index", index);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
