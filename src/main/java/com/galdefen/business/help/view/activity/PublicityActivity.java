/*
 * Shows a pull-to-refresh list of published news items for category "83" and opens one when it is
 * tapped. init wires the views, then loads the list once; each pull-down loads it again through
 * loadListData. loadListData sends a JSON request through NewsRequest and handles the reply in a
 * Handler. On success it caches the raw array with NewsDao and turns each entry into a NewsBean
 * with saveNewsBean, keeping only entries whose infoStatus is 1. A tap reads the row's NewsBean
 * and picks the detail activity from its infoCls.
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
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.base.BaseActivity;
import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.widget.pullRefresh.PullToRefreshBase;
import com.galdefen.base.widget.pullRefresh.PullToRefreshListView;
import com.galdefen.business.sys.dao.NewsDao;
import com.galdefen.business.sys.domain.NewsBean;
import com.galdefen.business.sys.request.NewsRequest;
import com.galdefen.business.sys.view.activity.NewsContentActivity;
import com.galdefen.business.sys.view.activity.NewsLoanContentActivity;
import com.galdefen.business.sys.view.adapter.NewsAdapter;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublicityActivity extends BaseActivity implements View.OnClickListener{

	private Context cnt = this;
	private TextView titleTV;
	private ImageView backIV;
	private ImageView searchIV;
	/**
	 * Sent as the request's infoCls and also compared in saveNewsBean, where "83" sets loanTag to
	 * 1.
	 */
	private String catid = "83";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loan_news_main);

		init();
	}
	
	private void init(){
		// 模板
		titleTV = (TextView) findViewById(R.id.base_title_tv_search_123);
		backIV = (ImageView) findViewById(R.id.base_back_iv_search_123);
		searchIV = (ImageView) findViewById(R.id.base_search_iv_123);
		searchIV.setVisibility(View.GONE);
		// Only the back icon gets this listener, because the search icon is hidden, so onClick
		// handles just that id.
		backIV.setOnClickListener(this);
		titleTV.setText("公示");
				
		final PullToRefreshListView list = (PullToRefreshListView) findViewById(R.id.list_article);
		final ListView lvTemp = list.getRefreshableView();
		
		final NewsAdapter contentAdapter = new NewsAdapter(cnt);
		registerForContextMenu(list);
		lvTemp.setDivider(getResources().getDrawable(R.drawable.base_listview_selector));
		lvTemp.setAdapter(contentAdapter);
		lvTemp.setTextFilterEnabled(true);
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadListData(catid, contentAdapter);
				// The refresh indicator is closed right after the request is issued, without
				// waiting for the Handler callback.
				list.onPullDownRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up loads nothing; it only ends the gesture.
				list.onPullUpRefreshComplete();
			}
		});
		
		lvTemp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent;
				// infoCls 83 opens the loan content view
				if(((NewsBean) arg1.getTag(R.id.info_time)).getInfoCls() == 83){
					intent = new Intent(PublicityActivity.this.cnt, NewsLoanContentActivity.class);
				}else{
					intent = new Intent(PublicityActivity.this.cnt, NewsContentActivity.class);
				}
				intent.putExtra("content", (NewsBean) arg1.getTag(R.id.info_time));
				intent.putExtra("type", "news");
				PublicityActivity.this.cnt.startActivity(intent);
			}

		});
		// 首次加载动态列表
		loadListData(catid, contentAdapter);
	}
	/**
	 * 首次加载------动态列表(cache)
	 */
	public void loadListData(final String catid,final NewsAdapter adapter) {
		JSONObject biz = new JSONObject();
		// put with literal non-null keys and string values does not trigger the catch here.
		try {
			biz.put("infoStatus", "1");
			biz.put("optCode", "3");		
			biz.put("begTime", "");
			biz.put("infoCls", catid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NewsRequest.getContentData(biz,new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// A fresh list is built on each reply, so any msg.what other than 1 hands the
				// adapter an empty list and clears the shown rows.
				List<NewsBean> listBean = new ArrayList<NewsBean>();
				switch (msg.what) {
				case 1:
					// A success message must carry a JSONObject with a "data" array, because
					// length() is called on the result without a check.
					JSONArray jArray = ((JSONObject) msg.obj).optJSONArray("data");
					// 离线缓存
					NewsDao.insertNewsListData(jArray);
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject jObject = jArray.optJSONObject(i);
						// Entries whose infoStatus is not 1 come back as null and are skipped. For
						// example, an entry with infoStatus 0 adds nothing to listBean.
						if(saveNewsBean(jObject,catid) != null){
							listBean.add(saveNewsBean(jObject,catid));
						}
					}
				    adapter.setContentData(listBean);
					adapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
				adapter.setContentData(listBean);
				adapter.notifyDataSetChanged();
			}
		},cnt,new HttpSetting(false));
	}
	/**
	 * 私有函数，添加数据到bean
	 * @param jObject
	 * @param infoType
	 * @return
	 */
	private NewsBean saveNewsBean(JSONObject jObject,String infoType){
		NewsBean bean = new NewsBean();
		// optInt yields 0 when the key is absent, so an entry without infoStatus is dropped as
		// well.
		if(jObject.optInt("infoStatus") == 1){
			// The tag follows the requested category, not the entry's own infoCls.
			if(infoType.equals("83")){
				bean.setLoanTag(1);
			}else{
				bean.setLoanTag(0);
			}
			bean.setInfoCls(jObject.optInt("infoCls"));
			bean.setInfoTitle(jObject.optString("infoTitle"));
			bean.setInfoAbstract(jObject.optString("infoAbstract"));
			bean.setInfoSource(jObject.optString("infoSource"));
			bean.setInfoCreatetime(jObject.optString("infoCreatetime"));
			bean.setInfoType(jObject.optString("infoType"));
			bean.setInfoFile(jObject.optString("infoFile"));
			bean.setInfoContent(jObject.optString("infoContent"));
			bean.setInfoCreator(jObject.optInt("infoCreator"));
			bean.setInfoId(jObject.optInt("infoId"));
			bean.setInfoStatus(jObject.optInt("infoStatus"));
			bean.setInfoPic(jObject.optString("infoPic"));
			// The loan batch value is read from the "text3" field.
			bean.setLoanBatch(jObject.optString("text3"));
		}else{
			bean = null;
		}
		return bean;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) { 
			case R.id.base_back_iv_search_123:
				this.finish();
				break;
			default:
				break;
		 }
	}
}
