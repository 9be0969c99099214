/*
 * Lists learning articles in the fixed category "4", with pull-down reload and pull-up paging, and
 * links to a search limited to that category and to a ranking screen. onCreate builds the views
 * and then loads the current page. The handler stops both refresh indicators, clears the list for
 * page 1, appends one NewsBean per JSON object and refreshes the adapter. Any reply other than
 * what == 1 shows an error toast. Tapping a row opens PartyLearnContentActivity with that row's
 * bean.
 */
package com.galdefen.business.party.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.galdefen.base.BaseActivity;
import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.util.ToastUtil;
import com.galdefen.base.widget.pullRefresh.PullToRefreshBase;
import com.galdefen.base.widget.pullRefresh.PullToRefreshListView;
import com.galdefen.business.party.request.PartyRequest;
import com.galdefen.business.sys.domain.NewsBean;
import com.galdefen.business.sys.view.adapter.NewsAdapter;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 党员学习界面
 */
public class PartyLearnActivity extends BaseActivity implements View.OnClickListener{

	private Activity act;
	private ListView listview;
	private NewsAdapter adapter;
	private List<NewsBean> listBean;
	/**
	 * A 1-based page number shared by the refresh callbacks, loadData and the handler.
	 */
	private int  page = 1;
	private PullToRefreshListView refreshLV;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Both indicators are ended for every reply, whether it succeeds or fails.
			refreshLV.onPullDownRefreshComplete();
			refreshLV.onPullUpRefreshComplete();
			if (msg.what == 1) {
				if (page == 1) {
					listBean.clear();
				}
				JSONArray jArray = ((JSONObject) msg.obj).optJSONArray("data");
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jObject = jArray.optJSONObject(i);
					if (jObject != null) {
						saveNewsBean(jObject);
					}

				}
				// The page is reset only when the whole list is empty. If page 2 comes back empty
				// while 10 rows are shown, page stays 2.
				if (listBean.size() == 0) {
					page = 1;
				}
				adapter.setContentData(listBean);
				adapter.notifyDataSetChanged();

			} else {
				// Shown for any what value other than 1, and the list is left unchanged.
				ToastUtil.showMessage(act, "服务器返回有误");
			}
		}
	};
	
	private ImageView backIV,searchIV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.party_community_main);
		init();
		loadData();
	}


	private void init() {
		act = this;
		backIV = (ImageView)findViewById(R.id.base_back_iv_search_123);
		searchIV = (ImageView) findViewById(R.id.base_search_iv_123);
		findViewById(R.id.btn_ranking).setOnClickListener(this);
		refreshLV = (PullToRefreshListView) findViewById(R.id.lv_refresh);
		 listview = refreshLV.getRefreshableView();
		listview.setDividerHeight(5);
		listview.setDivider(getResources().getDrawable(R.drawable.base_dialog_divider_line_img));
		listBean = new ArrayList<NewsBean>();
		adapter = new NewsAdapter(act);
		listview.setAdapter(adapter);
		backIV.setOnClickListener(this);
		searchIV.setOnClickListener(this);
		refreshLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// page is not reset here, so a pull-down asks for the current page. After two
				// pull-ups (page 3), for example, it requests page 3 again and appends it, because
				// only a page-1 reply clears the list.
				loadData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The page is advanced before the request is built, so the request asks for the
				// next page.
				page ++;
				loadData();
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Log.d("bean", ((NewsBean) arg1.getTag(R.id.info_time)).toString());
				Intent intent = new Intent(act,
						PartyLearnContentActivity.class);
				// Sends the bean, the fixed type "party_community" and the bean's id as a string.
				intent.putExtra("content", (NewsBean) arg1.getTag(R.id.info_time));
				intent.putExtra("type", "party_community");
				intent.putExtra("id", ((NewsBean) arg1.getTag(R.id.info_time))
						.getInfoId() + "");
				startActivity(intent);
			}
		});
	}
	
	private void loadData() {
		// Always asks for category "4" at the current page.
		PartyRequest.getListData(page, "4", "", "", handler, act, new HttpSetting(true));
	}
	
	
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
			// "4" limits the search to the same learning category this list shows.
			intent.putExtra("type", "4");
			startActivity(intent);
			break;
		case R.id.btn_ranking:
			startActivity(new Intent(act, PartyRankingListActivity.class));
			break;

		default:
			break;
		}
	}


}
