/*
 * Main eclass screen with two tabs in a pull-to-refresh list: newest folders (type "1") and the
 * user's collected folders (type "2"). The intent's "type" extra, kept as ttype, picks the title
 * and is sent with every folder request, while type, page and listBean hold the current tab's
 * state. A tab click rebuilds EclassAdapter over listBean and loads page 1, and a pull either
 * reloads page 1 or fetches the next page; filehandler merges each response into the list. Row
 * actions arrive in onClick by view id and read the row's EclassBean from a tag, then open the
 * download, remark or search screen or send a collect request.
 */
package com.galdefen.business.eclass.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.MenuItem;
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
import com.galdefen.business.eclass.request.EclassRequest;
import com.galdefen.business.eclass.view.adapter.EclassAdapter;
import com.galdefen.business.sys.domain.EclassBean;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EclassMainActivity extends BaseActivity implements View.OnClickListener {
	private TextView newlyFileTV, titleTV, mineFileTV, dataNullTV;
	private ImageView backIV, searchIV;
	private View newlyTag, myTag;
	private String type;
	/**
	 * Page index starting at 1; it is reset to 1 on a tab switch, on pull-down, and when a later
	 * page finds the list empty.
	 */
	private int page = 1;

	private PullToRefreshListView refreshLv;
	private ListView fileList;
	private List<EclassBean> listBean;
	private EclassAdapter adapter;
	private Activity act;
	/**
	 * Compared with "1" to choose the title; unlike type, it never changes after onCreate.
	 */
	private String ttype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.eclass_file_main);
		ttype = getIntent().getStringExtra("type");
		init();
		// Simulates a tap on the newest tab so the first load runs through the same path as a tab
		// switch by the user.
		newlyFileTV.performClick();
	}

	private void init() {
		act = this;
		listBean = new ArrayList<EclassBean>();
		newlyFileTV = (TextView) this.findViewById(R.id.eclass_file_newly);
		mineFileTV = (TextView) this.findViewById(R.id.eclass_file_mine);
		newlyTag = this.findViewById(R.id.act_newly_view);
		myTag = this.findViewById(R.id.act_my_view);
		titleTV = (TextView) this.findViewById(R.id.base_title_tv_search_123);
		backIV = (ImageView) this.findViewById(R.id.base_back_iv_search_123);
		searchIV = (ImageView) this.findViewById(R.id.base_search_iv_123);
		if ("1".equals(ttype))
			titleTV.setText(R.string.down_main);
		else
			titleTV.setText("班组学习");
		refreshLv = (PullToRefreshListView) this.findViewById(R.id.lv_refresh);
		dataNullTV = (TextView) this.findViewById(R.id.tv_data_null);
		fileList = refreshLv.getRefreshableView();
		fileList.setSelector(this.getResources().getDrawable(R.drawable.base_listview_selector));
		newlyFileTV.setOnClickListener(this);
		mineFileTV.setOnClickListener(this);
		backIV.setOnClickListener(this);
		searchIV.setOnClickListener(this);

		refreshLv.setPullLoadEnabled(true);
		refreshLv
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView> () {

					@Override
					public void onPullDownToRefresh(
						PullToRefreshBase<ListView> refreshView) {
						// Pull-down restarts at page 1, which makes filehandler clear the list
						// before adding the results.
						page = 1;
						loadData();
					}

					@Override
					public void onPullUpToRefresh(
						PullToRefreshBase<ListView> refreshView) {
						// Pull-up moves to the next page, for example from 2 to 3, and filehandler
						// adds those results after the existing rows.
						page += 1;
						loadData();
					}
				});
	}
	
	public void loadData(){
		EclassRequest.getFolderData(ttype, page, type,"", filehandler, act, new HttpSetting(false));

	}

	@Override
	public void onClick(View v) {
		String fileId;
		switch (v.getId()) {
		case R.id.base_back_iv_search_123:
			finish();
			break;
		case R.id.base_search_iv_123:
			Intent intent = new Intent(this, EclassFileSearchActivity.class);
			intent.putExtra("type", ttype);
			startActivity(intent);
			break;
		case R.id.eclass_file_newly:
			// Mode 0 is used for the newest tab and 1 for the collected tab; listBean is cleared
			// so no rows from the previous tab remain.
			adapter = new EclassAdapter(act, this, 0,listBean);
			listBean.clear();
			fileList.setAdapter(adapter);
			type = "1";
			page = 1;
			loadData();
			newlyTag.setVisibility(View.VISIBLE);
			myTag.setVisibility(View.INVISIBLE);
			newlyFileTV.setTextColor(getResources().getColor(R.color.red));
			mineFileTV.setTextColor(getResources().getColor(R.color.black));
			break;
		case R.id.eclass_file_mine:
			adapter = new EclassAdapter(act, this, 1,listBean);
			listBean.clear();
			fileList.setAdapter(adapter);
			type ="2";
			page = 1;
			loadData();
			myTag.setVisibility(View.VISIBLE);
			newlyTag.setVisibility(View.INVISIBLE);
			mineFileTV.setTextColor(getResources().getColor(R.color.red));
			newlyFileTV.setTextColor(getResources().getColor(R.color.black));
			break;
		// Opens the download screen with the folder id, its attachment JSON and its image path.
		case R.id.eclass_down_ll:
			String temp = ((EclassBean) v
					.getTag(R.id.eclass_file_name_tv)).getFolderInfoArray()
					.toString();
			String eClassImgpath = ((EclassBean) v
					.getTag(R.id.eclass_file_name_tv)).geteClassImgpath();
			fileId = ((EclassBean) v.getTag(R.id.eclass_file_name_tv))
					.getPrimaryKeyId() + "";
			Intent downIntent = new Intent(this, EclassFileDownActivity.class);
			downIntent.putExtra("folderid", fileId);
			downIntent.putExtra("bean", temp);
			downIntent.putExtra("eClassImgpath", eClassImgpath);
			startActivity(downIntent);
			break;
		// The view action also opens EclassFileDownActivity, but passes the id as "index" and
		// sends no image path.
		case R.id.eclass_view_ll:
			String temp2 = ((EclassBean) v
					.getTag(R.id.eclass_file_name_tv)).getFolderInfoArray()
					.toString();
			fileId = ((EclassBean) v.getTag(R.id.eclass_file_name_tv))
					.getPrimaryKeyId() + "";
			Intent viewIntent = new Intent(this, EclassFileDownActivity.class);
			viewIntent.putExtra("index", fileId);
			viewIntent.putExtra("bean", temp2);
			startActivity(viewIntent);
			break;
		case R.id.eclass_favor_ll:
			favorFile(((EclassBean) v.getTag(R.id.eclass_file_name_tv))
					.getPrimaryKeyId());
			((ImageView) v.findViewById(R.id.iv_collection))
					.setImageResource(R.drawable.eclass_like);
			break;

		case R.id.eclass_remark_ll:
			fileId = ((EclassBean) v.getTag(R.id.eclass_file_name_tv))
					.getPrimaryKeyId() + "";
			Intent remarkIntent = new Intent(this,LearnRemarkActivity.class);
			remarkIntent.putExtra("id", fileId);
			remarkIntent.putExtra("type", "eclass");
			startActivity(remarkIntent);
			break;
		default:
			break;
		}
	}

	private Handler filehandler = new Handler() {
		JSONArray jArray;
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Only the first page replaces the list; later pages are added after the existing
				// rows.
				if (page == 1) {
					listBean.clear();
				}
				jArray = ((JSONObject) msg.obj).optJSONArray("data");
				// When "data" is missing, the list and the visibility of both views are left as
				// they are, but the adapter is still refreshed and both refresh indicators are
				// stopped.
				if (jArray != null) {
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject jObject = jArray.optJSONObject(i);
						listBean.add(saveBean(jObject));
					}

					// The test covers the whole accumulated list. If page 3 returns nothing after
					// pages 1 and 2 had rows, the size is not zero, so the list stays visible and
					// no toast appears.
					if (listBean.size() == 0) {
						if (page > 1) {
							page = 1;
							ToastUtil.showMessage(act, "已经全部加载完毕");
						}

						// Both tabs hide the list when it is empty; only the collected tab changes
						// the empty-list text.
						if (type.equals("1")) {
							refreshLv.setVisibility(View.GONE);
							dataNullTV.setVisibility(View.VISIBLE);
						} else {
							refreshLv.setVisibility(View.GONE);
							dataNullTV.setVisibility(View.VISIBLE);
							dataNullTV.setText("当前无收藏资料");
						}
					} else {
						refreshLv.setVisibility(View.VISIBLE);
						dataNullTV.setVisibility(View.GONE);
					}
				}
				adapter.refresh();
				// Both completion calls run whichever pull started the load, so the indicator that
				// is showing always stops.
				refreshLv.onPullDownRefreshComplete();
				refreshLv.onPullUpRefreshComplete();
				break;

			default:
				break;
			}
		}
	};

	private void favorFile(int id) {
		EclassRequest.optFolder("1", id+"", favorHandler, act, new HttpSetting(false));
	}

	private Handler favorHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Code 1 reports a successful collect and 101 a repeated one; any other code shows
			// nothing.
			if (msg.what == 1)

				ToastUtil.showMessage(act, "资料收藏成功");
				else if (msg.what == 101) {
					ToastUtil.showMessage(act, "资料重复收藏");
			}

		}
	};

	/**
	 * Reached from the context menu's first item; the outcome is shown through favorHandler.
	 */
	void dounfavor(int id) {
		EclassRequest.optFolder("1", id+"", favorHandler, act, new HttpSetting(false));
	}

	private EclassBean saveBean(JSONObject jObject) {
		EclassBean bean = new EclassBean();
		bean.setPrimaryKeyId(jObject.optInt("eClassId"));
		bean.setFolderName(jObject.optString("eClassTitle"));
		bean.setFolderTypeName(jObject.optString("eClassTname"));
		bean.setReleaseTime(jObject.optString("eClassFdate"));
		bean.setFolderdouwNum(jObject.optInt("eClassDownnum"));
		bean.setCollection(jObject.optInt("isCollection"));
		bean.setIsdown(jObject.optBoolean("isDownload"));
		bean.seteClassImgpath(jObject.optString("eClassImgpath"));
		bean.setFolderInfoArray(jObject.optJSONArray("alist"));
		return bean;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// Items are added only on the collected tab; on the newest tab the menu stays empty.
		if (!"1".equals(type)) {
			menu.setHeaderTitle("操作");
			menu.add(0, 1, 0, "删除");
			menu.add(0, 2, 0, "取消");
		}
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		switch (item.getItemId()) {
		case 1:
			try {
				// The pressed row's bean is read from its tag; any exception here is caught and
				// ignored, so the menu closes without doing anything.
				EclassBean b = (EclassBean) info.targetView
						.getTag(R.id.eclass_file_name_tv);
				dounfavor(b.getPrimaryKeyId());
			} catch (Exception e) {

			}
			break;
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}
}
