/*
 * Shows one news item from the starting intent: the header title, the item's title, date, source
 * and read count in text views, and its HTML body in a WebView. onCreate does everything in one
 * pass. It reads the NewsBean, fills the views, sets up the WebView before loading the body, and
 * makes the back image finish the screen.
 */
package com.galdefen.business.sys.view.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdefen.base.BaseActivity;
import com.galdefen.base.util.UtilMethod;
import com.galdefen.business.sys.domain.NewsBean;
import com.galdefen.wisco.R;

/**
 * 新闻内容：标题、时间、来源、阅读量与正文
 */
public class NewsContentActivity extends BaseActivity {

	private WebView wvContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_content);

		// The intent must carry a NewsBean under "content", because every field below is read from
		// it with no null check.
		NewsBean newsBean = (NewsBean) getIntent().getSerializableExtra("content");
		ImageView ivBtn = (ImageView) findViewById(R.id.base_back_iv_120);
		TextView titleTV = (TextView) findViewById(R.id.base_title_tv_120);
		String title = getIntent().getStringExtra("title");
		// An intent without a "title" extra gets the default header text.
		titleTV.setText(title != null ? title : "详情");
		TextView newsTitle = (TextView) findViewById(R.id.title);
		TextView tvDate = (TextView) findViewById(R.id.date);
		TextView tvSource = (TextView) findViewById(R.id.source);
		TextView tvReadNum = (TextView) findViewById(R.id.read_num_tv);
		wvContent = (WebView) findViewById(R.id.wv_content);

		newsTitle.setText(newsBean.getInfoTitle());
		tvDate.setText(newsBean.getInfoCreatetime());
		tvSource.setText(newsBean.getInfoSource());
		tvReadNum.setText("阅读量:" + newsBean.getInfoReadNum());

		WebSettings ws = wvContent.getSettings();
		ws.setTextZoom(100);
		ws.setBuiltInZoomControls(false);
		ws.setSupportZoom(false);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		ws.setJavaScriptEnabled(true);
		ws.setDomStorageEnabled(true);
		wvContent.setWebChromeClient(new WebChromeClient());
		wvContent.setWebViewClient(new WebViewClient());
		// replaceFile turns relative src and href links into absolute ones on the COMMON_PATH_FILE
		// host, which is why images still resolve with a null base URL.
		wvContent.loadDataWithBaseURL(null, UtilMethod.replaceFile(newsBean.getInfoContent()), "text/html", "utf-8", null);

		ivBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
