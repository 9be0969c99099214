/*
 * Shows a pull-to-refresh list of assistance applications for one category, chosen by the "index"
 * extra, with filter lists for unit, status and sort. onCreate runs init to read the extras, bind
 * views and listeners and build the local filter lists, then calls loadAssistData. The list reply
 * reaches `handler` as message 1, which rebuilds dataList through saveBean and refreshes the
 * adapter. Each load also fetches the department list and appends the user's unit and its direct
 * child units to list1. Tapping a filter header records the active slider and reloads the shared
 * drop-down adapter with that slider's list and its earlier choice; popupHandler stores the newly
 * picked row and sets the matching filter value.
 */
package com.galdefen.business.help.view.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdefen.base.Common;
import com.galdefen.base.Constants;
import com.galdefen.base.network.HttpRequest;
import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.network.RequestUtil;
import com.galdefen.base.util.GetUserInfo;
import com.galdefen.base.widget.pullRefresh.PullToRefreshBase;
import com.galdefen.base.widget.pullRefresh.PullToRefreshListView;
import com.galdefen.business.help.request.AssistRequest;
import com.galdefen.business.help.view.adapter.AssistListAdapter;
import com.galdefen.business.sys.domain.AssistItemBean;
import com.galdefen.business.sys.domain.CCBean;
import com.galdefen.business.sys.view.adapter.ListDropPopupAdapter;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 静态类型列表和动态列表
 */
public class AssistUnitViewActivity extends Activity implements View.OnClickListener {
	private ImageView backIV, searchIV;
	private LinearLayout unitCateLL, sortCateLL, batchCateLL;
	private LinearLayout titlebarLL;
	private ImageView unitIV, sortIV, batchIV;
	private PullToRefreshListView refreshLV;
	private ListView assisitList;
	private ListView unitList;
	private List<AssistItemBean> dataList;
	private TextView unitTV, rightTV, resultNullTV;
	private TextView titleTV;
	private TextView yTV;
	private Context cnt;
	private int userType;
	/**
	 * Category number taken from the "index" extra; 1 to 4 pick the title, and the value is sent
	 * as the request type on every load.
	 */
	private int index;
	String flagName;
	String flag3;
	String flagType;
	private PopupWindow popupWindow;
	ListDropPopupAdapter dropPopupAdapter;
	private AssistListAdapter assistAdapter;
	List<CCBean> list1;
	List<CCBean> list2;
	List<CCBean> list3;
	/**
	 * Which filter header was tapped last: 1 unit, 2 status, 3 sort. popupHandler reads it to
	 * decide which list and filter field a picked row applies to.
	 */
	int currSliderIndex;
	int currListIndex;
	/**
	 * Chosen row per slider, so reopening a filter highlights the earlier pick; a slider with no
	 * entry yet falls back to row 0 in onClick.
	 */
	Map<Integer, Integer> selListIndex = new HashMap<Integer, Integer>();
	Handler popupHandler = new Handler() {

		public void handleMessage(Message msg) {
			// msg.what is the picked row. Row 0 clears the filter to an empty string; any other
			// row reads the bean at that position. Example: row 3 while slider 2 is active sets
			// flagType to list2.get(3).getId(), which is "3" because getLocalType numbers status
			// ids by loop position.
			currListIndex = msg.what;
			selListIndex.put(currSliderIndex, currListIndex);
			// The unit filter keeps the bean's name, while the status and sort filters keep its
			// id.
			if (currSliderIndex == 1) {
				if (currListIndex == 0)
					flagName = "";
				else
					flagName = list1.get(currListIndex).getName();// 取到之前设置的name
			} else if (currSliderIndex == 2) {
				if (currListIndex == 0)
					flagType = "";
				else
					flagType = list2.get(currListIndex).getId();// 取到之前设置的id
			} else {
				if (currListIndex == 0)
					flag3 = "";
				else
					flag3 = list3.get(currListIndex).getId();// 取到之前设置的id
			}
			doLoadData(flagType, flagName);
			popupWindow.dismiss();
		}

		private void doLoadData(String flagType2, String flagName2) {
		}
	};
	private int userUnitId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assist_view_unit);
		init();
		loadAssistData(index);
	}

	private void init() {
		cnt = this;
		// getExtras() must not be null here, or init throws; a missing "type" or "index" key reads
		// as 0, which leaves the title empty.
		userType=this.getIntent().getExtras().getInt("type");
		index=this.getIntent().getExtras().getInt("index");
		// Compared with depId and parentId in getUnitData to keep only the user's own unit and its
		// children.
		userUnitId = Integer.valueOf(GetUserInfo.getUnitId());
		assistAdapter = new AssistListAdapter(cnt);
		backIV = (ImageView) findViewById(R.id.base_back_iv_search_123);
		titleTV = (TextView) findViewById(R.id.base_title_tv_search_123);
		searchIV = (ImageView) findViewById(R.id.base_search_iv_123);
		unitIV = (ImageView) findViewById(R.id.assist_unit_tag);
		sortIV = (ImageView) findViewById(R.id.assist_sort_tag);
		batchIV = (ImageView) findViewById(R.id.assist_category_tag);
		titlebarLL = (LinearLayout) findViewById(R.id.assist_top_ll);
		unitCateLL = (LinearLayout) findViewById(R.id.assist_unit_ll);
		batchCateLL = (LinearLayout) findViewById(R.id.assist_category_ll);
		sortCateLL = (LinearLayout) findViewById(R.id.assist_sort_ll);
		refreshLV = (PullToRefreshListView) findViewById(R.id.lv_refresh);
		assisitList = refreshLV.getRefreshableView();
		assisitList.setAdapter(assistAdapter);
		dataList = new ArrayList<AssistItemBean>();
		// Must run before the drop-down adapter is built, because it creates the list1 instance
		// the adapter is given.
		getLocalType();
		dropPopupAdapter = new ListDropPopupAdapter(cnt, list1);
		backIV.setOnClickListener(this);
		searchIV.setOnClickListener(this);
		sortCateLL.setOnClickListener(this);
		batchCateLL.setOnClickListener(this);
		unitCateLL.setOnClickListener(this);
		// Both pull directions reload the same full list for the current index.
		refreshLV
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						loadAssistData(index);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						loadAssistData(index);
					}
				});
		// User type 2 gets no unit filter header.
		if(userType==2)
			unitCateLL.setVisibility(View.GONE);
		if (index == 1)
			titleTV.setText(R.string.assist_temp_title);
		else if (index == 2)
			titleTV.setText(R.string.assist_medical_title);
		else if (index == 3)
			titleTV.setText(R.string.assist_school_title);
		else if (index == 4)
			titleTV.setText(R.string.assist_serious_title);
		else
			titleTV.setText("");
	}

	// 构建本地筛选类型列表
	private void getLocalType() {
		// list2 gets the five status names with ids "0" to "4" taken from their positions; list1
		// is filled later from the network, and list3 is only created here.
		list1 = new ArrayList<CCBean>();
		list2 = new ArrayList<CCBean>();
		list3 = new ArrayList<CCBean>();
		List<String> status=new ArrayList<String>();
		status.add("在岗");
		status.add("居休");
		status.add("工伤长休");
		status.add("因病长休");
		status.add("离休");
		for(int i=0;i<status.size();i++){
			CCBean bean = new CCBean();
			bean.setId(i+"");
			bean.setName(status.get(i));
			list2.add(bean);
		}
		CCBean ccBean = new CCBean();		
		CCBean ccBean2 = new CCBean();
		CCBean ccBean3 = new CCBean();
		CCBean ccBean4 = new CCBean();
		CCBean ccBean5 = new CCBean();
		ccBean2.setId("2");
		ccBean.setName("居休");
		ccBean3.setId("3");
		ccBean.setName("工伤长休");
		ccBean4.setId("4");
		ccBean.setName("因病长休");
		ccBean5.setId("5");
		ccBean.setName("离休");
		list2.add(ccBean);
		list2.add(ccBean);
		list2.add(ccBean);
	}
	

	private void loadAssistData(int index) {
		// The index is sent as its decimal string, e.g. 2 becomes "2", with the other four filter
		// arguments empty; the reply goes to handler.
		String type = index + "";
		AssistRequest.getData(type, "",
				"", "", "",
				handler, cnt, new HttpSetting(true));
		// 顺便获取本单位的数据
		getUnitData();
	}
	

	// 筛选功能使用的，获取单位列表
	private void getUnitData() {
		// Department query body with optCode "3" and dptId "0", wrapped by RequestProtocol under
		// DO_DPT_HEADER before posting to BusinessServlet.
		JSONObject biz = new JSONObject();
		try {
			biz.put("optCode", "3");
			biz.put("dptId", "0");
			JSONObject reqJson = RequestUtil.RequestProtocol(
					Constants.DO_DPT_HEADER, biz);
			HttpRequest.execute(reqJson, Common.COMMON_PATH+"/control/BusinessServlet",
					new HttpRequest.RequestListener() {

						@Override
						public void onComplete(JSONObject result) {
							JSONArray jArray = result.optJSONArray("data");
							for (int i = 0; i < jArray.length(); i++) {
								JSONObject jObject = jArray.optJSONObject(i);
								// 筛选过滤出本单位和子单位
								if (jObject != null
										&& jObject.optInt("depId") != 8
										&& (jObject.optInt("depId") == userUnitId || jObject
												.optInt("parentId") == userUnitId)) {
									CCBean unit = new CCBean();
									unit.setId(jObject.optString("depId"));
									unit.setName(jObject.optString("dptName"));
									list1.add(unit);
								}
							}

						}

					}, this, new HttpSetting(false));
		} catch (JSONException e) {
			// A failed put only logs the error, and no request is sent.
			e.printStackTrace();
		}

	}

	private Handler handler = new Handler() {
		JSONArray jArray;

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Message 1 carries the reply JSONObject; dataList is cleared first, so each reply
			// replaces the list rather than adding to it, and null array entries are skipped.
			case 1:
				dataList.clear();
				jArray = ((JSONObject) msg.obj).optJSONArray("data");
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jObject = jArray.optJSONObject(i);
					if (jObject != null) {
						saveBean(jObject);
					}
				}
				assistAdapter.setContentData(dataList);
				assistAdapter.notifyDataSetChanged();
				refreshLV.onPullDownRefreshComplete();
				break;
			default:
				break;
			}
		}

	};

	private void saveBean(JSONObject jObject) {
		// optString yields "" and optInt yields 0 for missing keys, so incomplete records still
		// produce a row.
		AssistItemBean bean = new AssistItemBean();
		bean.setItemId(jObject.optString("applyCode"));// 受难员工申请单编号
		bean.setPersonName(jObject.optString("applyName")); // 申请人姓名
		bean.setPersonUnitName(jObject.optString("applyCompany")); // 单位名称
		bean.setItemTime(jObject.optString("applyDate"));// 日期
		bean.setItemStatus(jObject.optInt("status")); // 状态
		bean.setItemMoney(jObject.optInt("suggestMoney"));
		dataList.add(bean);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_back_iv_search_123:
			this.finish();
			break;
		case R.id.assist_unit_ll:// 单位
			currSliderIndex = 1;
			// Refreshes the shared adapter with this slider's list and its stored row, or row 0
			// the first time.
			dropPopupAdapter
					.refreshData(
							list1,
							selListIndex.get(currSliderIndex) != null ? selListIndex
									.get(currSliderIndex) : 0);
			break;
		case R.id.assist_category_ll:// 状态
			currSliderIndex = 2;
			dropPopupAdapter
					.refreshData(
							list2,
							selListIndex.get(currSliderIndex) != null ? selListIndex
									.get(currSliderIndex) : 0);
			break;
		case R.id.assist_sort_ll:
			currSliderIndex = 3;
			dropPopupAdapter
					.refreshData(
							list3,
							selListIndex.get(currSliderIndex) != null ? selListIndex
									.get(currSliderIndex) : 0);
			break;
		default:
			break;
		}
	}
}
