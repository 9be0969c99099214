/*
 * Lists the assistance applications of one category and lets users of type 3 start a new
 * application. init reads the int extra "index" (1 to 4) and uses it to set the title and the
 * empty-state text. loadData sends that number as the request category. handler adds the parsed
 * rows to dataList, feeds the adapter and switches between the list and the empty layout. Only
 * pull-down clears dataList before reloading, so a pull-up adds its reply after the rows already
 * shown, and an apply screen that returns result code 1 triggers another refresh.
 */
package com.galdefen.business.help.view.activity;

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
 *困难帮扶-个人查看界面
 */
public class AssistPersonViewActivity extends Activity implements View.OnClickListener {
	
	private Context cnt;
	private PullToRefreshListView refreshLV;
	private ListView list;
	private List<AssistItemBean> dataList;
	private AssistListAdapter viewAdapter;
	private TextView resultNullTV;
	private ImageView backIV;
	private TextView titleTV, applyTV;
	private int index;// 界面分类1-暂时困难救助；2-大病困难救助；3-学子关爱基金；4-重大疾病、意外伤亡救助
	/**
	 * Empty-state layout holding resultNullTV; it takes the place of refreshLV when no rows are
	 * parsed.
	 */
	private LinearLayout mLytNull;
	
	//申请
	private final static int REQUEST = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assist_view_nor);
		init();
		// init has to run first because it reads index, which picks the category sent to the
		// server.
		loadData(index);
		list.setAdapter(viewAdapter);
	}
	
	/**
	 * 控件初始化
	 */
	private void init(){
		cnt = this;
		viewAdapter = new AssistListAdapter(cnt);
		// A missing or non-int "index" reads as 0, which matches no category branch below.
		index = this.getIntent().getExtras().getInt("index");
		
		backIV = (ImageView)findViewById(R.id.base_back_iv_123);
		titleTV = (TextView)findViewById(R.id.base_title_tv_123);
		applyTV = (TextView)findViewById(R.id.base_next_tv_123);
		refreshLV = (PullToRefreshListView)findViewById(R.id.lv_refresh);
		resultNullTV = (TextView)this.findViewById(R.id.assist_view_null_tv);
		mLytNull = (LinearLayout)this.findViewById(R.id.assist_view_null_ll);
		list = refreshLV.getRefreshableView();
		dataList = new ArrayList<AssistItemBean>();
		backIV.setOnClickListener(this);
		applyTV.setOnClickListener(this);
		
		refreshLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-down empties the rows first so its reply replaces them; pull-up below skips
				// this, so its reply is appended.
				dataList.clear();
				loadData(index);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				loadData(index);
			}
		});
		
		applyTV.setText(R.string.apply);
		
		/* 标题分配 */
		if(index == 1){
			// Each category sets both the title and the text shown when its list is empty; for
			// example index 2 gives assist_medical_title and assist_info_2.
			titleTV.setText(R.string.assist_temp_title);
			resultNullTV.setText(R.string.assist_info_1);
		}else if(index == 2){
			titleTV.setText(R.string.assist_medical_title);
			resultNullTV.setText(R.string.assist_info_2);
		}else if(index == 3){
			titleTV.setText(R.string.assist_school_title);
			resultNullTV.setText(R.string.assist_info_3);
		}else if(index == 4){
			titleTV.setText(R.string.assist_serious_title);
			resultNullTV.setText(R.string.assist_info_4);
		}else{
			// Any other index keeps a generic title and leaves the empty-state text as the layout
			// defines it.
			titleTV.setText("困难帮扶");
		}
		/* 用户类型不为3时不显示申请按钮 */
		if(GetUserInfo.getType() != 3){
			// 4 is View.INVISIBLE, so the apply text keeps its space in the header but is hidden,
			// and it is disabled as well.
			applyTV.setVisibility(4);
			applyTV.setEnabled(false);
		}
	}
	
	/**
	 * 加载数据
	 * @param n
	 */
	private void loadData(int n){
		// The category travels as text, for example index 3 becomes "3".
		String s = ""+n;
		AssistRequest.getData(s, "", "", "", "", handler, cnt, new HttpSetting(false));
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
			case 1:
				// No clear here: pull-down has already emptied dataList, while a pull-up reply
				// lands after the existing rows.
				JSONObject result = (JSONObject) msg.obj;
				jArray = result.optJSONArray("data");
				for(int i=0;i<jArray.length();i++){
					JSONObject jObject = jArray.optJSONObject(i);
					// Entries that are not JSON objects are skipped and add no row.
					if(jObject != null){
						saveBean(jObject);
						// The adapter is refreshed and the pull-down indicator closed after each
						// added row, not once after the loop.
						viewAdapter.setContentData(dataList);
						viewAdapter.notifyDataSetChanged();// 数据更新
						refreshLV.onPullDownRefreshComplete();// 刷新结束
					}
				}
				// Decided after the whole array: with no rows the empty layout replaces the list,
				// otherwise the list is shown; an empty "data" array therefore shows the category
				// message set in init.
				if(dataList == null || dataList.size() == 0){
					mLytNull.setVisibility(View.VISIBLE);
					refreshLV.setVisibility(View.GONE);
				}else{
					refreshLV.setVisibility(View.VISIBLE);
					mLytNull.setVisibility(View.GONE);
				}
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
		Intent intent=new Intent();
		Bundle bundle = new Bundle(); 
		switch(v.getId()){
		case R.id.base_back_iv_123:
			finish();
			break;
		case R.id.base_next_tv_123:
			// Category 4 uses its own apply screen and all others share AssistApplyActivity; both
			// receive the category as "index".
			if(index == 4){
				intent.setClass(this, AssistApplyOtherActivity.class);
			}else{
				intent.setClass(this, AssistApplyActivity.class);
			}
			bundle.putInt("index", index);
			intent.putExtras(bundle);
			// REQUEST lets onActivityResult tell this reply apart from others.
			startActivityForResult(intent, REQUEST);
			break;
		}
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		//申请提交成功后，刷新列表
		if(requestCode == REQUEST && resultCode == 1){
			// Only a reply to REQUEST with result code 1 refreshes; any other result leaves the
			// list untouched.
			refreshLV.doPullRefreshing(false, 500);
		}
	}
}
