/*
 * Shows one education article. On create it requests the article by its id, records a read, and
 * fetches the comment and praise counts; each reply arrives on its own Handler. loadDataHandler
 * fills the header texts, renders the article HTML in wvContent, and turns the attached files into
 * listBean. listBean feeds the download list adapter and, for video articles, one extra WebView
 * per file inside ll_video. The praise button posts a praise request and the comment button opens
 * the comment screen, both with the same id. onPause blanks the video WebViews and onResume
 * rebuilds them from listBean, so child i of ll_video and entry i of listBean must stay paired.
 */
package com.galdefen.business.party.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdefen.base.BaseActivity;
import com.galdefen.base.Common;
import com.galdefen.base.Constants;
import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.util.UtilMethod;
import com.galdefen.base.widget.listview.NoScrollListView;
import com.galdefen.business.party.domain.PartyDownBean;
import com.galdefen.business.party.request.PartyRequest;
import com.galdefen.business.party.view.adapter.PartyDownAdapter;
import com.galdefen.wisco.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class PartyLearnContentActivity extends BaseActivity implements View.OnClickListener {

	private Activity act;
	private TextView newsTitle, tvDate, readNumTV, releaseTV, remarkTV, praiseTV;
	private LinearLayout remarkLL, praiseLL, ll_video;
	/**
	 * Holds the praise count from the last numHandler reply; it stays 0 until that reply arrives,
	 * and praiseHandler displays it plus one.
	 */
	private int praiseNum = 0;
	private FrameLayout videoview;
	private String infoId;
	private NoScrollListView listview;
	private PartyDownAdapter adapter;
	/**
	 * Only getBean adds to it and nothing clears it; the video loop and onResume read it by index.
	 */
	private List<PartyDownBean> listBean = new ArrayList<PartyDownBean>();

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.party_community_content);
		act = this;

		// 初始化数据
		findViewById(R.id.base_back_iv_120).setOnClickListener(this);
		((TextView) findViewById(R.id.base_title_tv_120)).setText("先锋教育");

		infoId = getIntent().getStringExtra("id");
		newsTitle = (TextView) findViewById(R.id.title);
		tvDate = (TextView) findViewById(R.id.date);
		releaseTV = (TextView) findViewById(R.id.tv_release);
		readNumTV = (TextView) findViewById(R.id.read_num_tv);
		remarkTV = (TextView) findViewById(R.id.remark_num_tv);
		praiseTV = (TextView) findViewById(R.id.praise_num_tv);
		wvContent = (WebView) findViewById(R.id.wv_content);
		remarkLL = (LinearLayout) findViewById(R.id.remark_ll);
		praiseLL = (LinearLayout) findViewById(R.id.praise_ll);
		ll_video = (LinearLayout) findViewById(R.id.ll_video);
		videoview = (FrameLayout) findViewById(R.id.video_view);
		remarkLL.setOnClickListener(this);
		praiseLL.setOnClickListener(this);
		// A null or empty id skips all three requests, which leaves the page with its layout
		// defaults and no video views.
		if (infoId != null && !infoId.isEmpty()) {
			loadData();
			// 写入阅读
			PartyRequest.putReadData(infoId, readHandler, this, new HttpSetting(false));
			PartyRequest.getRemarkNum(infoId, numHandler, this, new HttpSetting(false));
		}
		// 加载内容模版
		WebSettings ws = wvContent.getSettings();
		// Text zoom is pinned at 100 and zoom is disabled so the article renders at a fixed scale
		// that the reader cannot change.
		ws.setTextZoom(100);
		ws.setBuiltInZoomControls(false);
		ws.setSupportZoom(false);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); // 排版适应屏幕
		ws.setJavaScriptEnabled(true);
		ws.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
		ws.setDomStorageEnabled(true);
		wvContent.setWebChromeClient(new WebChromeClient());
		wvContent.setWebViewClient(new WebViewClient());

		// mkdir creates only the last directory of Constants.DOWN_PATH and its boolean result is
		// ignored, so a missing parent leaves the directory absent without any error.
		checkAppDataDir();
		
		listview = (NoScrollListView) findViewById(R.id.listview);
		adapter = new PartyDownAdapter(act, this);
		listview.setAdapter(adapter);

	}

	/**
	 * 检查下载目录是否存在，没有则创建
	 */
	private void checkAppDataDir() {
		File appDataDir = new File(Constants.DOWN_PATH);
		if (!appDataDir.exists()) {
			appDataDir.mkdir();
		}
	}
	private void loadData() {
		// The reply is handled by loadDataHandler, and only a message whose what is 1 changes the
		// screen.
		PartyRequest.getListData(1,"4",infoId,"",loadDataHandler,act, new HttpSetting(false));
	}
	private Handler loadDataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// 成功
				JSONObject jObject = ((JSONObject) msg.obj).optJSONArray("data") .optJSONObject(0);
				if (jObject != null) {
					readNumTV.setText("查阅："+jObject.optString("articleHit")+"次");
					readNumTV.setVisibility(View.VISIBLE);
					newsTitle.setText(jObject.optString("articleTopic"));
					tvDate.setText(jObject.optString("articleTime"));
					releaseTV.setText("发布单位："+jObject.optString("articleCompany"));
					// optString yields "" when ext3 is absent, so the type checks below never see
					// null and none of them match.
					String articleType=jObject.optString("ext3");
					// Files are appended before the adapter is refreshed, so the download list and
					// the video loop both see the new beans.
					getBean(jObject.optJSONArray("fileList")); 
					adapter.setContentData(listBean);
					adapter.notifyDataSetChanged();
		
					wvContent.loadDataWithBaseURL(
							null,
							UtilMethod.replaceFileNews(jObject.optString("articleContent")),
							"text/html", "utf-8", null);
					// Only "document" hides the article HTML in favour of the file list; "picture"
					// and "video" keep the HTML visible, and any other type leaves the views as
					// the layout set them.
					if(articleType.equals("document")){
						listview.setVisibility(View.VISIBLE);
						wvContent.setVisibility(View.GONE);
					}else if(articleType.equals("picture")){
						wvContent.setVisibility(View.VISIBLE);
					}else if(articleType.equals("video")){
						wvContent.setVisibility(View.VISIBLE);
						ll_video.setVisibility(View.VISIBLE);
						// Adds one WebView per file in listBean order; for two files, ll_video
						// gets children 0 and 1, matching listBean entries 0 and 1.
						for (int i = 0; i < listBean.size(); i++) {
							// 加载内容模版
							WebView videowebview = new WebView(act);
							android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
									android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
									android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
							lp.setMargins(0, 10, 0, 10);
							videowebview.setLayoutParams(lp);
							WebSettings ws = videowebview.getSettings();
							ws.setBuiltInZoomControls(false);
							ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); // 排版适应屏幕
							ws.setUseWideViewPort(true);
							ws.setJavaScriptEnabled(true);
							ws.setLoadWithOverviewMode(true);
							ws.setUseWideViewPort(true);
							videowebview.setWebChromeClient(new WebChromeClient());
							videowebview.setWebViewClient(new WebViewClient());
							videowebview.loadDataWithBaseURL(
									null,
									videoPage(listBean.get(i).getFilePath()),
											"text/html", "utf-8", null);
							ll_video.addView(videowebview);
						}
						
					}
				}
				break;
			}

		}
	};

	/**
	 * Declared here but assigned in onCreate before the settings or any handler touch it.
	 */
	WebView wvContent;

	/**
	 * 获取列表数据
	 * 
	 * @param jArray
	 */
	private void getBean(JSONArray jArray) {
		// A null fileList leaves listBean unchanged.
		if (jArray == null) {
			return;
		}
		for (int i = 0; i < jArray.length(); i++) {
			JSONObject jObject = jArray.optJSONObject(i);
			PartyDownBean bean = new PartyDownBean();
			bean.setArticleId(jObject.optString("articleId"));
			bean.setFileId(jObject.optString("fileId"));
			bean.setFileName(jObject.optString("fileName"));
			// Example: a filePath of "v/a.mp4" becomes Common.COMMON_PATH_FILE + "/v/a.mp4" on
			// Android, where File.separator is "/".
			bean.setFilePath(Common.COMMON_PATH_FILE+File.separator
					+ jObject.optString("filePath"));
			listBean.add(bean);
		}
	}

	private Handler praiseHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// 点赞成功
				Toast.makeText(act, "点赞成功", 1).show();
				// praiseNum itself is not changed, so with a fetched count of 5 every success
				// shows 6.
				praiseTV.setText((praiseNum + 1) + "");
				break;
			case 102:
				// 点赞失败
				Toast.makeText(act, "亲，已经点过赞了", 1).show();
				break;
			}
		}

	};
	private Handler numHandler = new Handler() {
		JSONArray jArray;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// 成功
				jArray = ((JSONObject) msg.obj).optJSONArray("data");
				for (int i = 0; i < jArray.length(); i++) {
					final JSONObject jObject = jArray.optJSONObject(i);
					// Each element overwrites the counts, so with several elements the last one
					// wins; a missing priseCount gives 0.
					praiseNum = jObject
							.optInt("priseCount");
					remarkTV.setText(jObject.optString("commonCount") + "");
					praiseTV.setText(jObject.optString("priseCount") + "");
				}
				break;

			}
		}

	};
	private Handler readHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// The read record's reply needs no screen change, so success is ignored.
			case 1:
				break;

			}

		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_back_iv_120:
			this.onBackPressed();
			break;
		case R.id.remark_ll:
			Intent remarkIntent = new Intent(PartyLearnContentActivity.this,
					PartyRemarkActivity.class);
			remarkIntent.putExtra("id", infoId);
			remarkIntent.putExtra("type", "party");
			startActivity(remarkIntent);
			break;
		case R.id.praise_ll:
			// Sends the praise for this article id with "2" and two empty values; the outcome
			// arrives on praiseHandler.
			PartyRequest.remarkPraise(infoId, "2", "", "", praiseHandler, this,
					new HttpSetting(false));
			break;
		}

	}
	@Override
	public void onPause() {
	    // Loading about:blank replaces each video page, which stops playback while the screen is
	    // hidden; the casts assume ll_video holds only the WebViews added by loadDataHandler.
	    super.onPause();
		// 关闭webview正在播放的视频
		for (int i = 0; i < ll_video.getChildCount(); i++) {
		    ((WebView)ll_video.getChildAt(i)).loadUrl("about:blank");
		}
	}

	@Override
	public void onResume() {
	    super.onResume();
		// Rebuilds child i from listBean entry i; right after onCreate ll_video is still empty, so
		// this loop acts only on later resumes.
		for (int i = 0; i < ll_video.getChildCount(); i++) {
		    ((WebView)ll_video.getChildAt(i)).loadDataWithBaseURL(
					null, videoPage(listBean.get(i).getFilePath()), "text/html", "utf-8", null);
		}
	}

	/** 视频播放页：居中的 HTML5 video，宽 800，带控制条 */
	private static String videoPage(String path) {
		// Example: "/f/a.mp4" gives <div style='text-align:center'><video src='/f/a.mp4'
		// width='800'  controls='controls'></div>.
		return "<div style='text-align:center'><video src='" + path + "' width='800' "
				+ " controls='controls'></div>";
	}

}
