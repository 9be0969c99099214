/*
 * Lists the user's trainings in a pull-to-refresh list, fetched page by page through
 * MeetingRequest. Pull-up increments page before loading, and pull-down reloads the current page
 * without changing it. dataHandler appends each parsed MeetingBean to dataList, which was handed
 * to the adapter, clearing the list first only when page is 1. An empty page swaps the list for a
 * message. Tapping a row opens MeetingContentActivity with the training id.
 */
package com.galdefen.business.mine.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.base.BaseActivity;
import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.util.ToastUtil;
import com.galdefen.base.widget.pullRefresh.PullToRefreshBase;
import com.galdefen.base.widget.pullRefresh.PullToRefreshListView;
import com.galdefen.business.eclass.domain.MeetingBean;
import com.galdefen.business.eclass.request.MeetingRequest;
import com.galdefen.business.eclass.view.activity.MeetingContentActivity;
import com.galdefen.business.eclass.view.adapter.MeetingAdapter;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserMyTrainingActivity extends BaseActivity  {

	private Context cnt;
	/**
	 * Nothing in this class assigns it, so the "status" extra sent on row taps is always 0.
	 */
	private int status;
	private TextView dataNullTV;
	private TextView titleTV;
	private ImageView backIV;
	private PullToRefreshListView refreshLv;
	private ListView listView;
	private MeetingAdapter adapter;
	private List<MeetingBean> dataList;
	
	/**
	 * One-based page number sent with every request. Pull-up raises it, and an empty response sets
	 * it back to 1.
	 */
	private int page=1;
	private Handler dataHandler=new Handler(){
		JSONArray jArray;
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Both completions are called because either pull direction may have started this
			// load.
			refreshLv.onPullDownRefreshComplete();
			refreshLv.onPullUpRefreshComplete();
			switch (msg.what) {
			// Shows a toast only and leaves dataList and the list unchanged.
			case 0:
				ToastUtil.showMessage(cnt, "服务器返回为空");
				break;
			case 1:
				// Only page 1 clears, so later pages add to the rows already shown.
				if(page==1)
				{
					dataList.clear();
				}
				jArray=((JSONObject)msg.obj).optJSONArray("data");
				if(jArray!=null){
					for(int i=0;i<jArray.length();i++)
					{
						JSONObject jObject=jArray.optJSONObject(i);
						saveBean(jObject);
					}
					// Any empty page, not only the first, hides the list and shows the empty text.
					// For example, an empty page 3 sets page to 1, so the next pull-down reload
					// clears and refetches from the start.
					if(jArray.length()==0)
					{
						page=1;
						refreshLv.setVisibility(View.GONE);
						dataNullTV.setVisibility(View.VISIBLE);
						dataNullTV.setText("当前未参与培训");
					}else
					{
						refreshLv.setVisibility(View.VISIBLE);
						dataNullTV.setVisibility(View.GONE);
					}
				}
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_refresh_lv_title);
		init();
		// The adapter is attached before the first load so the handler's notify has a bound list
		// to refresh.
		listView.setAdapter(adapter);
		loadData();	
	}

	private void init() {
		cnt=this;
		titleTV=(TextView)findViewById(R.id.base_title_tv_120);
		backIV=(ImageView)findViewById(R.id.base_back_iv_120);
		titleTV.setText(R.string.user_training);
		
		refreshLv=(PullToRefreshListView)findViewById(R.id.lv_refresh);
		dataNullTV=(TextView)findViewById(R.id.tv_data_null);
		listView=refreshLv.getRefreshableView();
		
		dataList=new ArrayList<MeetingBean>();
		// saveBean adds to this same dataList, and the handler then only calls
		// notifyDataSetChanged.
		adapter=new MeetingAdapter(cnt,dataList);
	
		// Passing this as a click listener works through BaseActivity, and clicks land in onClick
		// below.
		backIV.setOnClickListener(this);
		refreshLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page++;
				loadData();
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(cnt,MeetingContentActivity.class);
				intent.putExtra("type", 0);
				// The row must carry its MeetingBean under R.id._dataholder, or getMeetingID fails
				// on null.
				MeetingBean bean=(MeetingBean)view.getTag(R.id._dataholder);
				intent.putExtra("status", status);
				intent.putExtra("id", bean.getMeetingID()+"");
				startActivity(intent);
			}
			
		});
	}

	public void loadData(){
		// Sends the current page together with fixed arguments. The reply is delivered to
		// dataHandler.
		MeetingRequest.getMeetingData(page, "1","2", "", dataHandler, cnt, new HttpSetting(true));
	}

	/**
	 * Maps one train* JSON object onto a MeetingBean and appends it to dataList. Missing ints
	 * become 0 and missing strings "". jObject must be non-null.
	 */
	private void saveBean( JSONObject jObject) {
		MeetingBean bean=new MeetingBean();
		bean.setMeetingID(jObject.optInt("trainId"));
		bean.setMeetingImage(jObject.optString("trainLogo"));
		bean.setMeetingName(jObject.optString("trainName"));
		bean.setMeetingStatus(jObject.optInt("trainStatus"));
		bean.setMeetingAdd(jObject.optString("trainAddress"));
		bean.setMeetingBeTime(jObject.optString("trainAdate"));
		bean.setMeetingDayTip(jObject.optInt("trainDay"));
		bean.setMeetingEndTime(jObject.optString("trainEdate"));
		bean.setMeetingjoinNum(jObject.optInt("joinCount"));
		dataList.add(bean);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_back_iv_120:
			finish();
			break;

		default:
			break;
		}
	}
}
