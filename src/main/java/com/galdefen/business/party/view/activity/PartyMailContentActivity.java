/*
 * Shows one mailbox question passed in by the previous screen and records a view of it on the
 * server. onCreate reads the serialized PartyMailboxBean from the intent extra "content". init
 * then fills the header fields and avatar from it and renders the answer as HTML in a WebView, and
 * refreshReadNum posts a read-count request. Every view reads from the bean, so it must be in the
 * intent before init runs. The view count shown comes from the bean, so the server-side update
 * does not change what this screen displays.
 */
package com.galdefen.business.party.view.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdefen.base.Common;
import com.galdefen.base.network.HttpRequest;
import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.network.RequestUtil;
import com.galdefen.business.party.domain.PartyMailboxBean;
import com.galdefen.wisco.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  问题详情界面
 *
 */
public class PartyMailContentActivity extends Activity implements View.OnClickListener{ 
	private PartyMailboxBean bean;     //问题详细信息
	private String name; 
	private ImageView backIV;   //返回
	private ImageView userIV;   //用户头像
	private TextView tvTitleBar; //顶部标题文字
	private TextView nameTV;	 //用户名称
	private TextView readNumTV;	 //浏览量
	private TextView typeTV;	 //来自
	private TextView timeTV;	 //时间
	private TextView contentTV;	 //留言问题内容
	private WebView replyWV;	//回复内容
	private TextView tv_prompt; //用于提示无信息；
    ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Avatar options: an empty URI shows the default user icon, images are cached in memory and on
	 * disk, and bitmaps decode as RGB_565, which takes two bytes per pixel instead of four.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			    .showImageForEmptyUri(R.drawable.base_user_icon)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();  
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mail_item_content);
		// Must be supplied under the key "content"; init and refreshReadNum both read from it
		// directly.
		bean = (PartyMailboxBean) getIntent().getSerializableExtra("content");
		init();
		// The views are bound before the read-count request is sent, and the request does not
		// touch them.
		refreshReadNum();
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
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
		tv_prompt = (TextView) findViewById(R.id.tv_prompt);
		tv_prompt.setVisibility(View.GONE);
		backIV.setOnClickListener(this);
		tvTitleBar.setText("问题详情");
		// An empty creator name falls back to the generic label "员工", so the header reads "员工的提问"
		// rather than starting with a bare "的提问".
		if(bean.getItemQCreaterName().equals("")){
			name = "员工";
		}else{
		    name = bean.getItemQCreaterName();
		}
		nameTV.setText(name+"的提问");
		readNumTV.setText("浏览量:"+bean.getItemQNum());
		typeTV.setText("来自"+bean.getItemQCompany());
		// Concatenating with "" turns the value into a String whatever its type; a null becomes
		// the text "null".
		timeTV.setText(bean.getItemQCreateTime()+"");
		contentTV.setText(bean.getItemQContent()+"");
		// The avatar URL is the shared file root, then "/", then the stored picture path.
		imageLoader.displayImage(Common.COMMON_PATH_FILE+"/"+bean.getItemQCreaterPic(), userIV, options);
		WebSettings ws = replyWV.getSettings();
		// A fixed text zoom of 100 keeps the reply at its own font size regardless of the system
		// font scale, and zooming is turned off as well.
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
        // The replier name is HTML-escaped so it shows as plain text, while the answer content
        // goes in unescaped and is rendered as markup. String.valueOf turns a null name into the
        // text "null".
        String style = "<html><body><div style='font-size:10pt; line-height:16pt;color: #555555; '>"+TextUtils.htmlEncode(String.valueOf(bean.getQuestionReplyUserName()))+"<div style='font-size:10pt; line-height:16pt;color: #555555; '>"+content+"<br /><br /></div></body><html>";
		// With a null base URL there is no base for resolving relative links in the reply.
		replyWV.loadDataWithBaseURL(null,style,"text/html","UTF-8",null);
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
	 * Posts a read-count save for this question: optCode "1" plus the saveReadCount flag, wrapped
	 * by RequestUtil for the community.partyGuestbook.app service and sent to the BusinessServlet
	 * endpoint. The listener is empty, so the result is neither shown nor retried.
	 */
	private void refreshReadNum(){
		JSONObject biz = new JSONObject();
		try {
			biz.put("optCode", "1");
			biz.put("questionId", bean.getItemtQId()+"");
			biz.put("saveReadCount", "saveReadCount");
			JSONObject reqJson = RequestUtil.RequestProtocol("community.partyGuestbook.app", biz);
			// 网络请求
			HttpRequest.execute(reqJson,Common.COMMON_PATH+"/control/BusinessServlet", new HttpRequest.RequestListener() {
				@Override
				public void onComplete(final JSONObject response) {
				}
			},this,new HttpSetting(false));
		} catch (JSONException e1) {
			// Only the JSON puts can throw here; the error is logged and no request is sent.
			e1.printStackTrace();
		}
}

}
