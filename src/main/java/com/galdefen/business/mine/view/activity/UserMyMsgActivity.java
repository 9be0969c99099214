/*
 * Shows the current user's own mailbox questions in a pull-to-refresh list, split into two tabs
 * that differ only in the questionAnswerStatus value sent ("6" or "5"). onCreate runs init and
 * then clicks the "6" tab in code, so onClick sets status, calls loadData and highlights that tab.
 * loadData posts a JSON query through MailboxRequest, and the reply reaches myhandler on the main
 * thread. myhandler pairs each question with its reply into a MailboxBean and hands the list to
 * the shared adapter. Tapping a row opens MailContentActivity with the bean stored in that row's
 * tag.
 */
package com.galdefen.business.mine.view.activity;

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
import com.galdefen.base.util.GetUserInfo;
import com.galdefen.base.widget.pullRefresh.PullToRefreshBase;
import com.galdefen.base.widget.pullRefresh.PullToRefreshListView;
import com.galdefen.business.contact.domain.MailboxBean;
import com.galdefen.business.contact.request.MailboxRequest;
import com.galdefen.business.contact.view.activity.MailContentActivity;
import com.galdefen.business.contact.view.adapter.MailListAdapter;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserMyMsgActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * The activity itself, used as the Context for the adapter, the request and the detail Intent.
	 */
	private Context cnt;
	private TextView titleTV;
	private ImageView backIV;
	
	private TextView newlyTV;
	private TextView myTV;
	
	private View newlyTag,myTag;
	
	private ListView msgList;
	private MailListAdapter maildapter;
	private List<MailboxBean> mailList;
	
	private PullToRefreshListView refreshLv;
	/**
	 * Sent as questionAnswerStatus by every loadData call, so it must be set before loading; only
	 * the tab clicks in onClick change it.
	 */
	private String status;
	/**
	 * Receives the MailboxRequest result; the response object arrives in msg.obj.
	 */
	private Handler myhandler=new Handler(){
		JSONArray jArray;
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs before the switch, so the pull-down spinner stops for every message, including
			// failures that skip the list update.
			refreshLv.onPullDownRefreshComplete();
			switch (msg.what) {
			case 1:
				jArray=((JSONObject)msg.obj).optJSONArray("data");
				List<MailboxBean> listBean=new ArrayList<MailboxBean>();
				// Only the first element of "data" is read; a missing or empty "data" gives no rows.
				// Its question and reply arrays are parallel: question k goes with reply k.
				JSONObject first= jArray==null ? null : jArray.optJSONObject(0);
				JSONArray qArray= first==null ? null : first.optJSONArray("question");
				JSONArray aArray= first==null ? null : first.optJSONArray("questonReply");
				if(aArray!=null&&qArray!=null){
					// Pairs items by index. If there are 3 questions and 2 replies, the third
					// reply lookup returns null and an empty object is used, so that bean gets 0
					// or "" for every reply field.
					for(int k=0;k<qArray.length();k++){
						 JSONObject qObject=qArray.optJSONObject(k);
						 JSONObject abject=aArray.optJSONObject(k);
						 listBean.add(saveQuestionBean(qObject,abject!=null ? abject : new JSONObject()));
					}
				}
				listBean.size();
				// Only this handler gives the adapter its rows; each successful response supplies
				// a freshly built list of up to pageSize items.
				maildapter.setContentData(listBean);	
				
				maildapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
			
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_my_msg);
		init();
		
	    // Goes through onClick, so the first request uses status "6" rather than the "5" set in
	    // init.
	    newlyTV.performClick();
			  
		
	}

	private void init() {
		cnt=this;
		// This is only a starting value, because onCreate's performClick replaces it before any
		// request is sent.
		status="5";//未回复
		mailList=new ArrayList<MailboxBean>();
		maildapter=new MailListAdapter(cnt);
		titleTV=(TextView)findViewById(R.id.base_title_tv_120);
		backIV=(ImageView)findViewById(R.id.base_back_iv_120);
		
		newlyTV=(TextView)findViewById(R.id.mail_replied);
		myTV=(TextView)findViewById(R.id.mail_unreplied);
		
		newlyTag=findViewById(R.id.act_newly_view);
		myTag=findViewById(R.id.act_my_view);
		
		refreshLv=(PullToRefreshListView)findViewById(R.id.user_my_msg_refresh_lv);
		// The inner ListView. It gets no adapter until loadData first runs.
		msgList=refreshLv.getRefreshableView();
		
		titleTV.setText("我的主席信箱");
		
		backIV.setOnClickListener(this);
		newlyTV.setOnClickListener(this);
		myTV.setOnClickListener(this);
		
		// Pull-down reloads with the current tab's status. Pull-up does nothing because every
		// request asks for page 1.
		refreshLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				
			}
		});
		
		msgList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(cnt,MailContentActivity.class);
				// Reads the MailboxBean that the row view carries as a tag under this key. It is
				// passed as a Serializable or Parcelable extra, as putExtra requires.
				intent.putExtra("content",(MailboxBean)view.getTag(R.id.trouble_brief));
				cnt.startActivity(intent);	//跳转到详情页面
			}
		});
	}

	/**
	 * Always asks for page "1" with pageSize "10", filtered by the current status and the
	 * logged-in user's id. A JSONException is only printed, and the request is still sent with
	 * whatever keys were already put.
	 */
	public void loadData(){
		JSONObject biz=new JSONObject();
		try {
			biz.put("optCode", "3");
			biz.put("pageNum", "1");
			biz.put("pageSize", "10");
			biz.put("questionTypeCode", "0");
			biz.put("questionStatus", "1");
			biz.put("questionAnswerStatus", status);
			biz.put("KeyWords", "");
			biz.put("questionCreatorId",GetUserInfo.getId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MailboxRequest.getContentData(biz, myhandler,cnt, new HttpSetting(false));
		// Binds the same adapter again on every call; the first call is what attaches it to the
		// list.
		msgList.setAdapter(maildapter);
	}
	
	
	/**
	 * Copies question fields from qObject and reply fields from aObject. opt getters give 0 for a
	 * missing int and "" for a missing string, so an empty aObject yields a bean with default
	 * reply fields. qObject must be non-null.
	 */
	private MailboxBean saveQuestionBean( JSONObject qObject,JSONObject aObject)
	{
		MailboxBean bean=new MailboxBean();
		bean.setItemtQId(qObject.optInt("questionId"));
		bean.setItemtQTypeCode(qObject.optInt("questionTypeCode"));
		bean.setItemQCreaterId(qObject.optString("questionCreatorId"));
		bean.setItemQCreateTime(qObject.optString("questionCreateDate"));
		bean.setItemQContent(qObject.optString("questionContent"));
		bean.setItemQTel(qObject.optString("questionMobile"));
		bean.setItemQUpTime(qObject.optString("questionLastUpdateTime"));
		bean.setItemQCheckStatus(qObject.optString("questionAnswerStatus"));
		bean.setItemQStatus(qObject.optString("questionStatus"));
		bean.setItemQNum(qObject.optInt("questionReadCount"));
		bean.setItemQTypeName(qObject.optString("questionTypeName"));
		bean.setItemQCreaterPic(qObject.optString("questionUserimg"));
		bean.setItemQCreaterName(qObject.optString("questionCreatorNickname"));
		bean.setItemAId(aObject.optInt("questionId"));
		bean.setItemAedId(aObject.optInt("questionReplyId"));
		bean.setItemAedPersonId(aObject.optInt("questionReplyUserId"));
		bean.setItemATime(aObject.optString("questionReplyDate"));
		bean.setItemAContent(aObject.optString("questionReplyContent"));
		bean.setItemAStatus(aObject.optString("questionReplyStatus"));
		if(bean.getItemQStatus()==status)
		{
			
		}
		return bean;
	}
	
	/**
	 * Each tab sets status before calling loadData, then moves the red text and the visible
	 * underline to itself.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_back_iv_120:
			finish();
			break;
		case R.id.mail_replied://已回复
			status="6";
			loadData();
			newlyTag.setVisibility(View.VISIBLE);
			myTag.setVisibility(View.INVISIBLE);
			newlyTV.setTextColor(getResources().getColor(R.color.red));
			myTV.setTextColor(getResources().getColor(R.color.black));
			break;
		case R.id.mail_unreplied://未回复
			status="5";
			loadData();
			myTag.setVisibility(View.VISIBLE);
			newlyTag.setVisibility(View.INVISIBLE);
			myTV.setTextColor(getResources().getColor(R.color.red));
			newlyTV.setTextColor(getResources().getColor(R.color.black));
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode,resultCode, data);
		switch(requestCode) {
		
		default:
			break;
		}
	}

}
