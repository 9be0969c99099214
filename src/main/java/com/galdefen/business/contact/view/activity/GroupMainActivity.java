/*
 * Shows a tabbed list of interest groups or studios, chosen by the "type" extra, plus a web page
 * tab used in studio mode. onCreate calls init to bind views and listeners, then simulates a tab
 * click; each tab click sets dataType and calls initData, and the GroupRequest answer arrives in
 * groupHandler, which filters items by hobbyGroupType and fills the shared adapter. The "mine" tab
 * needs an EMChatManager connection and logs in through loadChatServer first when there is none.
 * Item clicks open ChatActivity or GroupInfoActivity, and onActivityResult reloads the list or
 * returns to the mine tab on their results, and also finishes WebView file choices.
 */
package com.galdefen.business.contact.view.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.galdefen.base.BaseActivity;
import com.galdefen.base.Common;
import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.util.GetUserInfo;
import com.galdefen.base.util.StringUtil;
import com.galdefen.base.widget.pullRefresh.PullToRefreshBase;
import com.galdefen.base.widget.pullRefresh.PullToRefreshListView;
import com.galdefen.business.chat.activity.ChatActivity;
import com.galdefen.business.contact.dao.GroupDao;
import com.galdefen.business.contact.domain.GroupBean;
import com.galdefen.business.contact.request.GroupRequest;
import com.galdefen.business.contact.view.adapter.GroupAdapter;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupMainActivity extends BaseActivity implements View.OnClickListener {
	
	private Activity act;
	private TextView titleTV;
	private ImageView backIV, searchIV;
	private LinearLayout interestLL, studioLL, mineLL, dataNullLL;
	private LinearLayout mLytNet, mLytDt;
	private TextView interestTV, studioTV, mineTV, mTvDt, mTvNet;
	private View interestTag, studioTag, mineTag;
	private View mNetTag, mDtTag;
	private ListView listview;
	private GroupAdapter adapter;
	
	/**
	 * Request category sent to GroupRequest: "1" interest, "2" studio, "3" mine in group mode, "4"
	 * mine in studio mode. Tab clicks set it before each request, and groupHandler and the item
	 * listener read it.
	 */
	private String dataType;
	/**
	 * List handed to the adapter; cleared and rebuilt on every successful response.
	 */
	private List<GroupBean> listBean;
	private List<GroupBean> dataList;
	
	private PullToRefreshListView refreshLv;
	
	private EMChatManager emChatManager;
	
	/**
	 * "group", "studio", or "" when the extra is missing; init never leaves it null, so the equals
	 * calls on it do not throw.
	 */
	private String groupType;
	
	private TextView mTvNull;
	WebView mWvContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_main);
		
		init();
		// The simulated click loads the default tab: group mode hides the studio tab and opens
		// interest, studio mode hides the interest tab and opens studio. For any other type no tab
		// is clicked and no request is sent.
		if(groupType.equals("group")){
			titleTV.setText(R.string.group_interst);
			studioLL.setVisibility(View.GONE);
			interestLL.performClick();
			mTvNull.setText("当前类别没有群组");
			mLytDt.setVisibility(View.GONE);
			mLytNet.setVisibility(View.GONE);
		}else if(groupType.equals("studio")){
			titleTV.setText(R.string.creative_studio);
			interestLL.setVisibility(View.GONE);
			studioLL.performClick();
			mTvNull.setText("当前类别没有工作室");
			mLytDt.setVisibility(View.VISIBLE);
			mLytNet.setVisibility(View.VISIBLE);
		}
		// With the "refresh" extra, a second click after the default one switches to the mine tab,
		// so a second request replaces the first tab's list.
		if(getIntent().hasExtra("refresh") && groupType.equals("group")){
		titleTV.setText(R.string.group_interst);
		
		mineLL.performClick();
			
		}else if(getIntent().hasExtra("refresh") && groupType.equals("studio")){
			titleTV.setText(R.string.creative_studio);
			mineLL.performClick();
		}
		
	}

	private void init() {
		
		groupType = getIntent().getStringExtra("type");
		if(groupType == null){
			groupType = "";
		}
		
		act = this;
		adapter = new GroupAdapter(act);
		emChatManager = EMChatManager.getInstance();
		
		listBean = new ArrayList<GroupBean>();
		
		titleTV = (TextView) findViewById(R.id.base_title_tv_search_123);
		backIV = (ImageView) findViewById(R.id.base_back_iv_search_123);
		searchIV = (ImageView) findViewById(R.id.base_search_iv_123);
		mWvContent = (WebView) findViewById(R.id.wv_content);
		
		interestLL = (LinearLayout) findViewById(R.id.group_interest_ll);
		studioLL = (LinearLayout) findViewById(R.id.group_studio_ll);
		mineLL = (LinearLayout) findViewById(R.id.group_mine_ll);
		mLytNet = (LinearLayout) findViewById(R.id.lyt_net);
		mLytDt = (LinearLayout) findViewById(R.id.lyt_dt);
		dataNullLL = (LinearLayout) findViewById(R.id.ll_data_null);
		
		interestTV = (TextView) findViewById(R.id.group_interest_tv);
		studioTV = (TextView) findViewById(R.id.group_studio_tv);
		mineTV = (TextView) findViewById(R.id.group_mine_tv);
		mTvDt = (TextView) findViewById(R.id.tv_dt);
		mTvNet = (TextView) findViewById(R.id.tv_net);

		
		interestTag = findViewById(R.id.group_interest_view);
		studioTag = findViewById(R.id.group_studio_view);
		mineTag = findViewById(R.id.group_mine_view);
		mDtTag = findViewById(R.id.view_dt);
		mNetTag = findViewById(R.id.view_net);
		
		mTvNull = (TextView) findViewById(R.id.tv_data_null);
		
		refreshLv = (PullToRefreshListView) findViewById(R.id.lv_refresh);
		// The inner ListView of the pull-to-refresh widget; the adapter, selector and item
		// listener are all set on it.
		listview = refreshLv.getRefreshableView();
		
		listview.setSelector(getResources().getDrawable(R.drawable.base_listview_selector));
		
		dataList = new ArrayList<GroupBean>();
		
		backIV.setOnClickListener(this);
		searchIV.setOnClickListener(this);
		interestLL.setOnClickListener(this);
		studioLL.setOnClickListener(this);
		mineLL.setOnClickListener(this);
		mLytDt.setOnClickListener(this);
		mLytNet.setOnClickListener(this);
		
		// 设置下拉刷新数据
		refreshLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				dataList.clear();
				initData();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {}
		});
		
		listview.setOnItemClickListener(itemClicklistener);
			
		// Must come after mWvContent is looked up above, since initWeb configures that view.
		initWeb();
		
	}
	
	/**
	 * Sends the request for whatever dataType the last tab click set; the answer reaches
	 * groupHandler as a Message.
	 */
	private void initData() {
		GroupRequest.getListData(dataType, "", groupHandler, act,
				new HttpSetting(true));
	}
	
	/**
	 * 封装一个group对象
	 * 
	 * @param obj
	 * @return
	 */
	public GroupBean saveBean(JSONObject obj) {
		GroupBean bean = new GroupBean();
		bean.setHobbyGroupCdate(obj.optString("hobbyGroupCdate"));
		bean.setHobbyGroupId(obj.optString("hobbyGroupId"));
		bean.setHobbyGroupQlid(obj.optString("hobbyGroupQlid"));
		bean.setHobbyGroupPic(obj.optString("hobbyGroupPic"));
		bean.setHobbyGroupName(obj.optString("hobbyGroupName"));
		bean.setHobbyGroupMemo(obj.optString("hobbyGroupMemo"));
		bean.setHobbyDynamicContent(obj.optString("hobbyDynamicContent"));
		bean.setHobbyGroupStatus(obj.optString("hobbyGroupStatus"));
		bean.setHobbyGroupType(obj.optString("hobbyGroupType"));
		bean.setHobbyGroupNickname(obj.optString("hobbyGroupNickname"));
		bean.setHobbyGroupUseri(obj.optString("hobbyGroupUserid"));
		bean.setHobbyGroupNumbers(obj.optString("hobbyGroupNumbers"));
		bean.setUlist(obj.optString("ulist"));
		bean.setJoinStatus(obj.optString("joinStatus"));
		return bean;
	}
	
	/**
	 * Created during activity construction on the main thread, so its messages are handled there
	 * and may touch views.
	 */
	private Handler groupHandler = new Handler(){
		
		JSONArray jArray;
		
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// Ends the pull-down animation for every message, including ones other than what 1, so
			// it also stops after a failed request.
			refreshLv.onPullDownRefreshComplete();
			switch (msg.what){
			case 1:
				
				// Cleared before parsing so the adapter never shows rows from the previous tab; a
				// missing or empty array leaves it empty.
				listBean.clear();
				JSONObject json = (JSONObject) msg.obj;
				jArray = json.optJSONArray("data");
				
				if(jArray!=null && jArray.length()>0){
					refreshLv.setVisibility(View.VISIBLE);
					dataNullLL.setVisibility(View.GONE);
					
				// Only the mine lists ("3" or "4") are written to the local GroupDao store.
				if(dataType.equals("3") || dataType.equals("4")){
					GroupDao.insertGroupInfo(jArray);
					
					}
					// Keeps only items matching the mode: group keeps hobbyGroupType "1", studio
					// keeps "2". For example types 1, 2, 1 in group mode give two rows. If every
					// item is filtered out the list stays visible with no rows instead of the
					// empty view.
					for (int i = 0; i < jArray.length(); i++) {
						GroupBean bean = saveBean(jArray.optJSONObject(i));
						if(groupType.equals("group") && bean.getHobbyGroupType().equals("1")){
							listBean.add(bean);
						}else if(groupType.equals("studio") && bean.getHobbyGroupType().equals("2")){
							listBean.add(bean);
						}
					}
					
					
				}else{
					refreshLv.setVisibility(View.GONE);
					dataNullLL.setVisibility(View.VISIBLE);
				}
				adapter.setContentData(listBean);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};
	
	/**
	 * Each tab case highlights its own tab with a visible marker and red text and resets the other
	 * four to an invisible marker and black text.
	 */
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.base_back_iv_search_123:
			finish();
			break;
		case R.id.base_search_iv_123:
			// The search screen gets dataType "1" in group mode and "2" in studio mode; with any
			// other type no extra is added.
			Intent intent = new Intent(this,GroupSearchActivity.class);
			if(groupType.equals("group")){
				intent.putExtra("dataType", "1");				
			}else if(groupType.equals("studio")){
				intent.putExtra("dataType", "2");
			}
			startActivity(intent);
			break;
		case R.id.group_interest_ll:
			// Only studio mode switches from the web page back to the list; group mode never shows
			// the web page.
			if(groupType.equals("studio")){
				findViewById(R.id.base_refresh_lv_root).setVisibility(View.VISIBLE);
				mWvContent.setVisibility(View.GONE);
				mTvNull.setText("当前类别没有工作室");			
			}
			dataType = "1";
			initData();
			// The adapter is attached right after the request is sent; the answer comes later
			// through groupHandler and fills it then.
			listview.setAdapter(adapter);
			
			interestTag.setVisibility(View.VISIBLE);
			studioTag.setVisibility(View.INVISIBLE);
			mineTag.setVisibility(View.INVISIBLE);
			mDtTag.setVisibility(View.INVISIBLE);
			mNetTag.setVisibility(View.INVISIBLE);

			interestTV.setTextColor(getResources().getColor(R.color.red));
			studioTV.setTextColor(getResources().getColor(R.color.black));
			mineTV.setTextColor(getResources().getColor(R.color.black));
			mTvDt.setTextColor(getResources().getColor(R.color.black));
			mTvNet.setTextColor(getResources().getColor(R.color.black));
			break;
			
		case R.id.group_studio_ll:
			if(groupType.equals("studio")){
				findViewById(R.id.base_refresh_lv_root).setVisibility(View.VISIBLE);
				mWvContent.setVisibility(View.GONE);
				mTvNull.setText("当前类别没有工作室");			
			}
			dataType = "2";
			initData();
			listview.setAdapter(adapter);

			interestTag.setVisibility(View.INVISIBLE);
			studioTag.setVisibility(View.VISIBLE);
			mineTag.setVisibility(View.INVISIBLE);
			mDtTag.setVisibility(View.INVISIBLE);
			mNetTag.setVisibility(View.INVISIBLE);

			interestTV.setTextColor(getResources().getColor(R.color.black));
			studioTV.setTextColor(getResources().getColor(R.color.red));
			mineTV.setTextColor(getResources().getColor(R.color.black));
			mTvDt.setTextColor(getResources().getColor(R.color.black));
			mTvNet.setTextColor(getResources().getColor(R.color.black));
			break;
			
		// This tab sends no request; it only hides the list and shows the empty view, with the
		// "not yet built" text in studio mode.
		case R.id.lyt_net:
			if(groupType.equals("studio")){
				findViewById(R.id.base_refresh_lv_root).setVisibility(View.VISIBLE);
				mWvContent.setVisibility(View.GONE);
				mTvNull.setText("待开发");			
			}
			refreshLv.setVisibility(View.GONE);
			dataNullLL.setVisibility(View.VISIBLE);

			interestTag.setVisibility(View.INVISIBLE);
			studioTag.setVisibility(View.INVISIBLE);
			mineTag.setVisibility(View.INVISIBLE);
			mDtTag.setVisibility(View.INVISIBLE);
			mNetTag.setVisibility(View.VISIBLE);

			interestTV.setTextColor(getResources().getColor(R.color.black));
			studioTV.setTextColor(getResources().getColor(R.color.black));
			mineTV.setTextColor(getResources().getColor(R.color.black));
			mTvDt.setTextColor(getResources().getColor(R.color.black));
			mTvNet.setTextColor(getResources().getColor(R.color.red));
			break;
			
		case R.id.lyt_dt:
			if(groupType.equals("studio")){
				findViewById(R.id.base_refresh_lv_root).setVisibility(View.GONE);
				mWvContent.setVisibility(View.VISIBLE);
				mTvNull.setText("当前类别没有工作室");			
			}
			// Loads the page from getURL each time the tab is clicked, restarting its web history.
			mWvContent.loadUrl(getURL());
			interestTag.setVisibility(View.INVISIBLE);
			studioTag.setVisibility(View.INVISIBLE);
			mineTag.setVisibility(View.INVISIBLE);
			mDtTag.setVisibility(View.VISIBLE);
			mNetTag.setVisibility(View.INVISIBLE);
			interestTV.setTextColor(getResources().getColor(R.color.black));
			studioTV.setTextColor(getResources().getColor(R.color.black));
			mineTV.setTextColor(getResources().getColor(R.color.black));
			mTvDt.setTextColor(getResources().getColor(R.color.red));
			mTvNet.setTextColor(getResources().getColor(R.color.black));
			break;
			
		case R.id.group_mine_ll:
			if(groupType.equals("studio")){
				findViewById(R.id.base_refresh_lv_root).setVisibility(View.VISIBLE);
				mWvContent.setVisibility(View.GONE);
				mTvNull.setText("当前类别没有工作室");			
			}
			// Without a chat connection the mine tab is not switched here; loadChatServer logs in
			// and its success callback does the switch.
			if(emChatManager.isConnected()){
				if(groupType.equals("group")){
					dataType = "3";
				}else{
					dataType = "4";
				}
				initData();
				listview.setAdapter(adapter);

				interestTag.setVisibility(View.INVISIBLE);
				studioTag.setVisibility(View.INVISIBLE);
				mineTag.setVisibility(View.VISIBLE);
				mDtTag.setVisibility(View.INVISIBLE);
				mNetTag.setVisibility(View.INVISIBLE);
				interestTV.setTextColor(getResources().getColor(R.color.black));
				studioTV.setTextColor(getResources().getColor(R.color.black));
				mineTV.setTextColor(getResources().getColor(R.color.red));
				mTvDt.setTextColor(getResources().getColor(R.color.black));
				mTvNet.setTextColor(getResources().getColor(R.color.black));
				
			}else{
				loadChatServer();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Reads the GroupBean the adapter stored on the row view under R.id.group_item_info. Mine
	 * lists open the chat when the bean has a hobbyGroupQlid and the info screen otherwise; other
	 * lists open the chat only for joinStatus "1" or "2". Chats use request code 0 and info
	 * screens use 1, which onActivityResult reacts to.
	 */
	AdapterView.OnItemClickListener itemClicklistener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> av, View v, int id,
				long postion) {
			
			GroupBean b = (GroupBean) v.getTag(R.id.group_item_info);
			if(dataType.equals("4") || dataType.equals("3")){
				if(StringUtil.isNotEmpty(b.getHobbyGroupQlid())){
					Intent intent = new Intent(act,ChatActivity.class);
					intent.putExtra("chatType", 2);
					intent.putExtra("groupCode", b.getHobbyGroupId()+"");
					intent.putExtra("groupId", b.getHobbyGroupQlid()+"");
					intent.putExtra("groupName", b.getHobbyGroupName());
					startActivityForResult(intent, 0);
				}else{
					Intent intent = new Intent(act,GroupInfoActivity.class);
					intent.putExtra("type", "mine");
					intent.putExtra("gid", b.getHobbyGroupId()+"");
					startActivityForResult(intent, 1);	
				}
				
				
			}else{
				
				if("1".equals(b.getJoinStatus()) || "2".equals(b.getJoinStatus())){
					if(StringUtil.isNotEmpty(b.getHobbyGroupQlid())){
						
					}
					Intent intent = new Intent(act,ChatActivity.class);
					intent.putExtra("chatType", 2);
					intent.putExtra("groupCode", b.getHobbyGroupId()+"");
					// An empty hobbyGroupQlid is sent as "0" so ChatActivity always gets a value.
					intent.putExtra("groupId", StringUtil.isEmpty(b.getHobbyGroupQlid())?"0":b.getHobbyGroupQlid());
					intent.putExtra("groupName", b.getHobbyGroupName());
					startActivityForResult(intent, 0);
				}else{
					Intent intent = new Intent(act,GroupInfoActivity.class);
					// Unlike the mine branch, the info screen gets the current dataType ("1" or
					// "2") as its type.
					intent.putExtra("type", dataType);
					intent.putExtra("gid", b.getHobbyGroupId()+"");
					startActivityForResult(intent, 1);	
				}
				
			}
			
		}
	};
	
	/**
	 * 登录群组服务器
	 */
	public void loadChatServer() {

		try {
			// The callback may run off the main thread, so the tab switch in onSuccess is posted
			// with runOnUiThread; an exception thrown by the call itself is only printed.
			EMChatManager.getInstance().login(GetUserInfo.getId(), "CHAT_PASSWORD_PLACEHOLDER", new EMCallBack() {


				@Override
				public void onSuccess() {

					runOnUiThread(new Runnable() {
						public void run() {
							// Repeats the connected path of the mine tab: picks "3" or "4" from
							// groupType, requests and highlights the mine tab.
							dataType = groupType.equals("group") ? "3" : "4";
							initData();
							listview.setAdapter(adapter);
							interestTag.setVisibility(View.INVISIBLE);
							studioTag.setVisibility(View.INVISIBLE);
							mineTag.setVisibility(View.VISIBLE);
							interestTV.setTextColor(getResources().getColor(R.color.black));
							studioTV.setTextColor(getResources().getColor(R.color.black));
							mineTV.setTextColor(getResources().getColor(R.color.red));
						}
					});

				}

				@Override
				public void onProgress(int progress, String status) {

				}

				@Override
				public void onError(final int errorCode, final String message) {

					runOnUiThread(new Runnable() {
						@Override
						public void run() {

						}
					});

				}
			});
		} catch (Exception e) {
			e.printStackTrace();

		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==FILECHOOSER_RESULTCODE){ 
			if (null == mUploadMessage)  
	            return;  
			Uri result = (data== null || resultCode != RESULT_OK) ? null: data.getData();  
	        mUploadMessage.onReceiveValue(result);  
	        mUploadMessage = null;  
		}
		
		if(requestCode == 1){
			dataList.clear();
			initData();
		}else if(resultCode==10&&requestCode==0){
			mineLL.performClick(); 
		}
	}
	
	/**
	 * Pending file-chooser callback from the page; while it is non-null, further openFileChooser
	 * calls are ignored.
	 */
	ValueCallback<Uri> mUploadMessage;     
	final static int FILECHOOSER_RESULTCODE = 11;     
	void initWeb(){
		mWvContent.getSettings().setJavaScriptEnabled(true);
		
		// Page script can call this activity's exposed methods under the name "javatojs".
		mWvContent.addJavascriptInterface(this, "javatojs");
		
		// All three openFileChooser forms end in the two-argument one, which ignores acceptType
		// and always asks for images.
		mWvContent.setWebChromeClient(new WebChromeClient() { 
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {     
				if (mUploadMessage == null) {
                    mUploadMessage = uploadMsg;
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("image/*");
                    startActivityForResult(Intent.createChooser(i,"File Chooser"), FILECHOOSER_RESULTCODE);
                }
			}     

			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				openFileChooser(uploadMsg,"");
			}     
	          
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {  
				openFileChooser(uploadMsg,acceptType);
	        } 
		});   

		// Links on the same scheme, host and port as Common.COMMON_PATH stay inside the WebView.
		// Any other link is handed to the system ACTION_VIEW, and a missing handler is only
		// printed. Returning true means the WebView never loads a link on its own.
		mWvContent.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (isAppPage(url)) {
					view.loadUrl(url);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}

				return true;
			}
		});
	}
	
	private boolean isAppPage(String url) {
		if (url == null) {
			return false;
		}
		Uri base = Uri.parse(Common.COMMON_PATH);
		Uri target = Uri.parse(url);
		return base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
				&& base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
				&& base.getPort() == target.getPort();
	}
	
	/**
	 * Address of the page shown by the dt tab, built on the same base that isAppPage treats as
	 * in-app.
	 */
	String getURL(){
		return Common.COMMON_PATH+"/h5/teamMember.html";
	}
	
	
	/**
	 * Back first steps through the WebView's history; only when there is none does it fall through
	 * to the default behaviour, which closes the screen.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWvContent.canGoBack()) {
			mWvContent.goBack();       
			returnValue = true;
		} else {
		    returnValue = super.onKeyDown(keyCode, event);
		}

		return returnValue;
	}
	
}
