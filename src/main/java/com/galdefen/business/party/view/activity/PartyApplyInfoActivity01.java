/*
 * Shows the party-application notes page from a local HTML asset and a button whose label depends
 * on whether the current user already has an application on the server. onCreate wires the views,
 * loads the page and then sends an asynchronous request. The reply sets isApplied, the button text
 * and dataJson. Tapping the button opens PartyApplyActivity with dataJson serialized as the "data"
 * extra, so before a non-empty reply arrives it passes an empty object, "{}".
 */
package com.galdefen.business.party.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.galdefen.base.BaseActivity;
import com.galdefen.base.Common;
import com.galdefen.base.network.HttpRequest;
import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.network.RequestUtil;
import com.galdefen.base.util.GetUserInfo;
import com.galdefen.base.util.ToastUtil;
import com.galdefen.wisco.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartyApplyInfoActivity01 extends BaseActivity {

	private Activity act;
	
	private Button applyBtn;
	
	private boolean isApplied;
	
	private WebView mWebview;
	
	private JSONObject dataJson;
	
	/**
	 * Set in onCreate to the most recently created instance, so other code can reach this screen.
	 * Nothing in this class clears it.
	 */
	public static PartyApplyInfoActivity01 instance;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.party_apply_info01);
		act = this;
		instance = this;
		isApplied = false;
		// Starts as an empty object so the apply button always has something to send, even if the
		// request fails or returns no entries.
		dataJson = new JSONObject();
		
		TextView title = (TextView) findViewById(R.id.base_title_tv_120);
		title.setText("入党申请");
		
		applyBtn = (Button) findViewById(R.id.btn_apply);
		
		findViewById(R.id.base_back_iv_120).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		findViewById(R.id.btn_apply).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(act, PartyApplyActivity.class).putExtra("data", dataJson.toString()));
			}
		});
		
		loadHtml();
		
		loadData();
		
	}
	
	
	private void loadHtml() {
		mWebview = (WebView) findViewById(R.id.mWebview);
		WebSettings ws = mWebview.getSettings();
		ws.setDefaultTextEncodingName("UTF-8");
		ws.setBuiltInZoomControls(false);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		ws.setUseWideViewPort(true);
		ws.setJavaScriptEnabled(true);
		String loadurl="file:///android_asset/party/party_apply_remark.html";
		mWebview.loadUrl(loadurl);
		// A plain WebViewClient keeps any link navigation inside this WebView instead of handing
		// it to an external browser.
		mWebview.setWebViewClient(new WebViewClient());
	}
	
	private void loadData() {
		JSONObject json = new JSONObject();
		try {
			// The body carries optCode 3 and the logged-in user's id. RequestProtocol then wraps
			// it for the "community.partyApply.app" service before it is posted to
			// BusinessServlet.
			json.put("optCode", 3);
			json.put("userId", GetUserInfo.getId());
			JSONObject bussinessData = RequestUtil.RequestProtocol("community.partyApply.app", json);
			HttpRequest.execute(bussinessData,Common.COMMON_PATH + "/control/BusinessServlet", new HttpRequest.RequestListener() {
				@Override
				public void onComplete(JSONObject result) {
					// The button stays hidden until a reply arrives, and it is then shown for
					// every reply, including a null one.
					applyBtn.setVisibility(View.VISIBLE);
					if (result != null) {
						JSONArray jArray = result.optJSONArray("data");
						// A non-empty array means the user has applied. For a three-element array,
						// index 2 is kept as dataJson.
						if (jArray != null && jArray.length() > 0) {
							isApplied = true;
							applyBtn.setText("查看入党申请");
							// the most recent application is the last entry
							dataJson = jArray.optJSONObject(jArray.length()-1);
						} else {
							isApplied = false;
							applyBtn.setText("我要入党");
						}
					} else {
						// On a null result the button is shown, but its label and dataJson keep
						// their previous values.
						ToastUtil.showMessage(act, "return result is null");
					}
				}
			}, act, new HttpSetting(false));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
