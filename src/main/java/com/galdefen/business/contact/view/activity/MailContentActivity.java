/*
 * Shows one mailbox question with its reply, and reports the view to the server. onCreate takes
 * the MailboxBean passed in the intent under "content". init then fills the header views and
 * renders the question text and the reply. refreshReadNum sends a read-count request whose reply
 * is ignored, so the view count on screen is the one already in the bean.
 */
package com.galdefen.business.contact.view.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdefen.base.Common;
import com.galdefen.base.Constants;
import com.galdefen.base.network.HttpRequest;
import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.network.RequestUtil;
import com.galdefen.business.contact.domain.MailboxBean;
import com.galdefen.wisco.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class MailContentActivity extends Activity implements View.OnClickListener {

	private ImageView backIV,userIV;
	private TextView readNumTV,typeTV,timeTV,nameTV,contentTV,titleTV;
	private TextView tvTitleBar;
	private MailboxBean bean;
	private WebView replyWV;
	private String name;
	ImageLoader imageLoader = ImageLoader.getInstance();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mail_item_content);
		// init reads the bean at once, so the intent must carry it.
		bean = (MailboxBean) getIntent().getSerializableExtra("content");	
		init();
		refreshReadNum();
	}

	/**
	 * setTextZoom, called in init, needs API level 14.
	 */
	@TargetApi(14)
	private void init() {
		backIV = (ImageView) findViewById(R.id.base_back_iv_120);
		userIV = (ImageView) findViewById(R.id.user_icon);
		tvTitleBar = (TextView) findViewById(R.id.base_title_tv_120);
		nameTV = (TextView) findViewById(R.id.creater_name);
		readNumTV = (TextView) findViewById(R.id.read_num);
		typeTV = (TextView) findViewById(R.id.release_type);
		timeTV = (TextView) findViewById(R.id.release_time);
		contentTV = (TextView) findViewById(R.id.mail_question_content);		
		replyWV = (WebView) findViewById(R.id.mail_response_content);
		
		backIV.setOnClickListener(this);
		
		tvTitleBar.setText("问题详情");
		// An empty creator name is shown as 员工 instead.
		if(bean.getItemQCreaterName().equals(""))
			name="员工";
		else
			name=bean.getItemQCreaterName();
		nameTV.setText(name+"的提问");
		readNumTV.setText("浏览量:" + bean.getItemQNum());
		typeTV.setText(bean.getItemQTypeName()+ "");
		timeTV.setText(bean.getItemQCreateTime() + "");
		// The question is parsed as HTML, so tags in its content become formatting in the
		// TextView.
		contentTV.setText(Html.fromHtml(bean.getItemQContent()));

		// options is a field initialiser, so it is built during construction and is ready here
		// even though it is declared further down.
		imageLoader.displayImage(Common.COMMON_PATH_FILE+"/"+bean.getItemQCreaterPic(),userIV, options);
         
		WebSettings ws=replyWV.getSettings();
		// A fixed 100 percent text zoom keeps the reply at the size set in its HTML, whatever the
		// system font scale is.
		ws.setTextZoom(100);
		ws.setBuiltInZoomControls(false);  
        ws.setSupportZoom(false);  
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);  
        ws.setJavaScriptEnabled(true);  
        ws.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");    
        ws.setDomStorageEnabled(true);  
		replyWV.setWebChromeClient(new WebChromeClient());  
		replyWV.setWebViewClient(new WebViewClient());  
		String content = bean.getItemAContent();
		
		// The reply content is inserted as raw HTML after a 主席回复： label inside styled divs. The
		// base URL is null, so relative links inside it have no page to resolve against.
		replyWV.loadDataWithBaseURL(null,
				"<html><body><div style='font-size:10pt; line-height:16pt;color: #555555; '>主席回复：<div "+
			"style='font-size:10pt; line-height:16pt;color: #555555; '>"+content
			+"<br /><br /></div></body><html>","text/html", "UTF-8", null);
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
	
	/**
	 * Falls back to base_user_icon when the picture path is empty, caches images in memory and on
	 * disk, and decodes them as RGB_565, two bytes per pixel instead of ARGB_8888's four.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.base_user_icon)
	.cacheInMemory(true).cacheOnDisc(true)
	.bitmapConfig(Bitmap.Config.RGB_565).build();
	
	private void refreshReadNum(){
		JSONObject biz = new JSONObject();
		try {
			// The question id is taken from getItemAId. onComplete is empty, so the reply does not
			// update the read count on screen.
			biz.put("optCode", "1");
			biz.put("questionId", bean.getItemAId()+"");
			biz.put("saveReadCount", "saveReadCount");
			JSONObject reqJson = RequestUtil.RequestProtocol(Constants.DO_MAILBOX_MSG_INFO, biz);		
			HttpRequest.execute(reqJson, Common.COMMON_PATH + "/control/BusinessServlet",
					new HttpRequest.RequestListener(){

						@Override
						public void onComplete(JSONObject result) {
						}},this,new HttpSetting(false));
			}catch (JSONException e1) {
				// A JSON build error is only printed, and no request is sent.
				e1.printStackTrace();
			}	
	}
}
