/*
 * Shows one news announcement received in the intent: its title, date and source as text and its
 * HTML body in a WebView. When the item carries a loan batch, getPubLoanData posts a "publish"
 * request, and the success callback fills the list under the article with the published rows.
 * After each fill, setListViewHeightBasedOnChildren sets the ListView's height to the sum of its
 * row heights, so the list is laid out at full size.
 */
package com.galdefen.business.sys.view.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.base.BaseActivity;
import com.galdefen.base.Common;
import com.galdefen.base.Constants;
import com.galdefen.base.network.HttpRequest;
import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.network.RequestUtil;
import com.galdefen.base.util.UtilMethod;
import com.galdefen.business.help.domain.LoanPubBean;
import com.galdefen.business.sys.domain.NewsBean;
import com.galdefen.business.sys.view.adapter.NewsLoanAdapter;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新闻公告内容
 */
public class OldNewsLoanContentActivity extends BaseActivity {
	
	private TextView timeTV;
	private NewsLoanAdapter adapter;
	private List<LoanPubBean> listBean;
	private ListView listview;
	private WebView wvContent;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_loan_content);
		
		adapter = new NewsLoanAdapter(this);
		listBean = new ArrayList<LoanPubBean>();
		// The news item arrives as the serializable "content" extra; the loan list is requested
		// only when its batch is neither null nor empty.
		NewsBean newsBean = (NewsBean) getIntent().getSerializableExtra("content");
		if (newsBean.getLoanBatch() != null && !newsBean.getLoanBatch().equals("")) {
			getPubLoanData(newsBean.getLoanBatch());
		}
		ImageView ivBtn = (ImageView) findViewById(R.id.base_back_iv_120);
		TextView titleTV = (TextView) findViewById(R.id.base_title_tv_120);
		titleTV.setText("青年贷款公示");
		timeTV = (TextView) findViewById(R.id.news_loan_time);
		TextView newsTitle = (TextView) findViewById(R.id.title);
		TextView tvDate = (TextView) findViewById(R.id.date);
		TextView tvSource = (TextView) findViewById(R.id.source);
		wvContent = (WebView) findViewById(R.id.wv_content);
		
		newsTitle.setText(newsBean.getInfoTitle());
		tvDate.setText(newsBean.getInfoCreatetime());
		tvSource.setText(newsBean.getInfoSource());
		listview = (ListView) findViewById(R.id.listview);
		listview.setAdapter(adapter);
		// The list is sized here while the adapter is still empty, and the request callback
		// resizes it again once rows arrive.
		setListViewHeightBasedOnChildren(listview);
		
		WebSettings ws = wvContent.getSettings();
     	// Text zoom is fixed at 100% and zoom is turned off, so the article renders at a single
     	// scale.
     	ws.setTextZoom(100);
        ws.setBuiltInZoomControls(false);
        ws.setSupportZoom(false);
    	//LayoutAlgorithm.NARROW_COLUMNS,程序可以根据一个列的大小重新布置显示所有文本内容	
     	ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        ws.setJavaScriptEnabled(true);
        ws.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
        ws.setDomStorageEnabled(true);
        wvContent.setWebChromeClient(new WebChromeClient());
    	wvContent.setWebViewClient(new WebViewClient());
		// The body HTML goes through UtilMethod.replaceFile and is loaded with no base URL as
		// text/html in UTF-8.
		wvContent.loadDataWithBaseURL(null, UtilMethod.replaceFile(newsBean.getInfoContent()), "text/html", "utf-8", null);
		
		ivBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	public void getPubLoanData(String batch){//拼接请求数据，发送请求
		// The business part carries optCode "publish" and the batch; RequestProtocol wraps it with
		// the loan header before it is posted to BusinessServlet under Common.COMMON_PATH.
		JSONObject biz = new JSONObject();
		try {
			biz.put("optCode", "publish");
			biz.put("batch", batch);
			JSONObject reqJson = RequestUtil.RequestProtocol(Constants.DO_LOAN_HEADER, biz);
			HttpRequest.execute(reqJson, Common.COMMON_PATH+"/control/BusinessServlet",new HttpRequest.RequestListener(){

				@Override
				public void onComplete(JSONObject result) {
					// returnCode arrives as a string and is parsed to an integer; only the value 1
					// changes the list, and any other code leaves it as it was.
					if (Integer.valueOf(result.optString("returnCode")) == 1) {
						listBean.clear();
						// An empty LoanPubBean always goes first, so three returned people give
						// the adapter four items, and an empty array leaves that single item.
						listBean.add(new LoanPubBean());
						JSONArray jArray = result.optJSONArray("data");
						if (jArray.length() != 0) {
							for (int i = 0; i < jArray.length(); i++) {
								JSONObject json = jArray.optJSONObject(i);
								LoanPubBean bean = new LoanPubBean();
								bean.setBatch(json.optString("batch"));
								bean.setName(json.optString("userName"));
								bean.setGender(json.optString("userSex"));
								bean.setUnit(json.optString("userCompany"));
								listBean.add(bean);
							}
						}
						adapter.setContentData(listBean);
						adapter.notifyDataSetChanged();
						// The height is recomputed because the row count has just changed.
						setListViewHeightBasedOnChildren(listview);
					}
				}
				
			},this, new HttpSetting(false));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sums each row's measured height plus one divider between each pair of neighbouring rows and
	 * writes the total into the layout params. For example, four 60px rows with 1px dividers give
	 * 240 + 3 = 243px. With no rows the divider term is multiplied by -1.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {   
	    // 获取ListView对应的Adapter    
	    ListAdapter listAdapter = listView.getAdapter();     
	    // Without an adapter there are no rows to measure, so the height is left unchanged.
	    if (listAdapter == null) {   
	        return;   
	    }     
	    int totalHeight = 0;   
	    for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目    
	        // Passing null as convertView builds a fresh row view for each measurement; measure(0,
	        // 0) then sizes it with unspecified width and height.
	        View listItem = listAdapter.getView(i, null, listView);   
	        listItem.measure(0, 0); // 计算子项View 的宽高   
	        totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度   
	    }     
	    ViewGroup.LayoutParams params = listView.getLayoutParams();   
	    params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));    
	    listView.setLayoutParams(params);   
	}   
	
}
