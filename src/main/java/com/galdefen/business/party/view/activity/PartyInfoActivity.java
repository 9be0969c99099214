/*
 * Lists party articles in three categories chosen by tabs, with pull-down reload and pull-up
 * paging. A tab click sets type and page and then calls loadData, which asks
 * PartyRequest.getListData for that page and category and delivers the reply to handler. The
 * handler ends both refresh indicators, clears listBean when page is 1, appends one NewsBean per
 * JSON object and refreshes the adapter. onCreate clicks the first tab in code, so the first load
 * takes the same path. Tapping a row opens NewsContentActivity with that row's bean and the
 * current category.
 */
package com.galdefen.business.party.view.activity;

import android.app.Activity;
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
import com.galdefen.base.widget.pullRefresh.PullToRefreshBase;
import com.galdefen.base.widget.pullRefresh.PullToRefreshListView;
import com.galdefen.business.party.request.PartyRequest;
import com.galdefen.business.sys.domain.NewsBean;
import com.galdefen.business.sys.view.activity.NewsContentActivity;
import com.galdefen.business.sys.view.adapter.NewsAdapter;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PartyInfoActivity extends BaseActivity implements View.OnClickListener{

	private Activity act;
	private NewsAdapter adapter;
	private List<NewsBean> listBean;
	private ListView listview;
	private TextView ruleTV,fileTV,qaTV;
	private View ruleTag,fileTag,qaTag;
	private String type = "1"; // 1-廉政规定;2-入党文件;3-知识问答
	/**
	 * A 1-based page number shared by the tab clicks, both refresh callbacks and the handler. It
	 * is read when each request is built and again when its reply is handled.
	 */
	private int  page = 1;
	private ImageView backIV,searchIV;
	private PullToRefreshListView refreshLV;
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and can update the views directly.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Both indicators are stopped for every message, whatever its what value, so a failed
			// load never leaves a spinner running.
			refreshLV.onPullDownRefreshComplete();
			refreshLV.onPullUpRefreshComplete();
			super.handleMessage(msg);
			// Only what == 1 changes the list. Any other value leaves the current rows as they
			// are.
			if (msg.what == 1) {
				// A page-1 reply replaces the list. A page-3 reply, for example, is appended after
				// the rows already loaded.
				if (page == 1) {
					listBean.clear();
				}
				JSONArray jArray = ((JSONObject) msg.obj).optJSONArray("data");
				// A reply without a "data" array is treated as zero articles.
				if (jArray == null) {
					jArray = new JSONArray();
				}
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jObject = jArray.optJSONObject(i);
					if (jObject != null) {
						saveNewsBean(jObject);
					}

				}
				// An empty page resets page to 1. If page 3 comes back empty, for example, page
				// becomes 1 and the next pull-up asks for page 2.
				if (jArray.length() == 0) {
					page = 1;
				}
				
				// The same listBean instance is handed over each time, so the adapter always shows
				// the current contents of this list.
				adapter.setContentData(listBean);
				adapter.notifyDataSetChanged();

			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.party_info_main);
		init();
		// Runs onClick for the rule tab, which sets type "1" and page 1, starts the first load and
		// highlights that tab.
		ruleTV.performClick();
	}
	
	private void init(){
		act = this;
		backIV = (ImageView)findViewById(R.id.base_back_iv_search_123);
		searchIV = (ImageView) findViewById(R.id.base_search_iv_123);
		TextView titleTV = (TextView) findViewById(R.id.base_title_tv_search_123);
		titleTV.setText(R.string.party_title_info);
		ruleTV = (TextView)findViewById(R.id.info_rule_tv);
		fileTV = (TextView)findViewById(R.id.info_file_tv);
		qaTV = (TextView)findViewById(R.id.info_qa_tv);
		ruleTag = findViewById(R.id.info_rule_tag);
		fileTag = findViewById(R.id.info_file_tag);
		qaTag = findViewById(R.id.info_qa_tag);
		refreshLV = (PullToRefreshListView) findViewById(R.id.lv_refresh);
		listview = refreshLV.getRefreshableView();
		listview.setDividerHeight(5);
		listview.setDivider(getResources().getDrawable(R.drawable.base_dialog_divider_line_img));
		listBean = new ArrayList<NewsBean>();
		adapter = new NewsAdapter(act);
		listview.setAdapter(adapter);
		backIV.setOnClickListener(this);
		searchIV.setOnClickListener(this);
		ruleTV.setOnClickListener(this);
		fileTV.setOnClickListener(this);
		qaTV.setOnClickListener(this);
		// Turns on pull-up loading, so onPullUpToRefresh below can fire.
		refreshLV.setPullLoadEnabled(true);
		refreshLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Reloads from page 1. Only a page-1 reply clears the list.
				page = 1;
				loadData();

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The page is advanced before the request is built, so the request asks for the
				// next page.
				page ++;
				loadData();
				// Ends the pull-up indicator at once. The handler calls it again when the reply
				// arrives.
				refreshLV.onPullUpRefreshComplete();
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(act,NewsContentActivity.class);
				// The row view's tag under R.id.info_time is read as that row's NewsBean. Its id
				// is passed as a string.
				intent.putExtra("content", (NewsBean)arg1.getTag(R.id.info_time));
				intent.putExtra("id", ((NewsBean)arg1.getTag(R.id.info_time)).getInfoId() + "");
				intent.putExtra("type", "party_info");
				// Passes the category of the tab that is open now.
				intent.putExtra("typeid", type);
				startActivity(intent);

			}
		});
	}
	
	
	private void loadData() {
		// Reads page and type at call time, so callers must set both before calling it.
		PartyRequest.getListData(page, type, "", "", handler, act, new HttpSetting(true));
	}
	
	
	/**
	 * Maps one article object to a NewsBean and appends it to listBean. Missing keys become ""
	 * through optString and 0 through optInt.
	 */
	private void saveNewsBean(JSONObject jObject) {
		NewsBean bean = new NewsBean();
		bean.setLoanTag(0);
		bean.setInfoCreatetime(jObject.optString("articleTime"));
		bean.setInfoContent(jObject.optString("articleContent"));
		bean.setInfoTitle(jObject.optString("articleTopic"));
		bean.setInfoPic(jObject.optString("articlePic"));
		bean.setInfoId(jObject.optInt("articleId"));
		bean.setInfoStatus(jObject.optInt("articleStatus"));
		bean.setInfoAbstract(jObject.optString("articleAbstract"));
		bean.setInfoType(jObject.optString("articleType"));
		bean.setInfoReadNum(jObject.optInt("articleHit"));
		listBean.add(bean);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_back_iv_search_123:
			finish();
			break;
		case R.id.base_search_iv_123:
			Intent intent = new Intent(act, PartyInfoSearchActivity.class);
			startActivity(intent);
			break;
		case R.id.info_rule_tv:
			// type is set before loadData so the request uses the new category. page is set back
			// to 1.
			type = "1";
			page = 1;
			loadData();
			// Each tab case shows only its own underline and colours its own label red and the
			// other two black. Cases 2 and 3 follow the rule tab's order of type, page and then
			// loadData.
			ruleTag.setVisibility(View.VISIBLE);
			fileTag.setVisibility(View.INVISIBLE);
			qaTag.setVisibility(View.INVISIBLE);
			ruleTV.setTextColor(getResources().getColor(R.color.red));
			fileTV.setTextColor(getResources().getColor(R.color.black));
			qaTV.setTextColor(getResources().getColor(R.color.black));
			break;
		case R.id.info_file_tv:
			type = "2";
			page = 1;
			loadData();
			ruleTag.setVisibility(View.INVISIBLE);
			fileTag.setVisibility(View.VISIBLE);
			qaTag.setVisibility(View.INVISIBLE);
			ruleTV.setTextColor(getResources().getColor(R.color.black));
			fileTV.setTextColor(getResources().getColor(R.color.red));
			qaTV.setTextColor(getResources().getColor(R.color.black));
			break;
		case R.id.info_qa_tv:
			type = "3";
			page = 1;
			loadData();
			ruleTag.setVisibility(View.INVISIBLE);
			fileTag.setVisibility(View.INVISIBLE);
			qaTag.setVisibility(View.VISIBLE);
			ruleTV.setTextColor(getResources().getColor(R.color.black));
			fileTV.setTextColor(getResources().getColor(R.color.black));
			qaTV.setTextColor(getResources().getColor(R.color.red));
			break;
		}
	}
}
