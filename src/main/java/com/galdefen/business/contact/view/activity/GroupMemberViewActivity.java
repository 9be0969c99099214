/*
 * Shows the members of one group as a list split into sections, with the group's creator under a
 * header of its own. onCreate reads the group id and creator id from the intent, wires the list,
 * and calls loadData. loadData shows a progress dialog and asks GroupRequest for the group's info,
 * with the handler as callback. The handler turns the returned data array into SeparatedBean rows,
 * which sortList orders and interleaves with header rows before they reach the list layout. Coming
 * back from an activity started with either request code reloads the list the same way.
 */
package com.galdefen.business.contact.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galdefen.base.BaseActivity;
import com.galdefen.base.Constants;
import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.util.SPUtil;
import com.galdefen.base.util.StringUtil;
import com.galdefen.base.widget.MenuBottomPopView;
import com.galdefen.base.widget.dialog.ProgressDialog;
import com.galdefen.business.contact.domain.SeparatedBean;
import com.galdefen.business.contact.request.GroupRequest;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupMemberViewActivity extends BaseActivity{

	private Activity act;
	private String mGroupId;
	public static String SEPITEM_GROUPAPPLY="spe_group_apply";
	
	private TextView titleTV;
	private FriendSeparatedListLayout seplist;
	/**
	 * Raw member rows, rebuilt from scratch on every successful load; sortList sorts this list in
	 * place before any headers are added.
	 */
	List<SeparatedBean> initlist=new ArrayList<SeparatedBean>();
	
	private MenuBottomPopView  morePopMenu;
	/**
	 * Request codes checked in onActivityResult; a return under either code triggers a fresh load.
	 */
	private static int REQ_CODE_INVITE = 0;
	private static int REQ_CODE_APPLY = 10;
	//创建者ID
	private String creator;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_member_view);
		act=this;
		// Both extras are read only once, here; creator is compared against every member id in the
		// handler, so the starting intent must carry it.
		mGroupId=getIntent().getStringExtra("groupId");
		creator= getIntent().getStringExtra("creator");
		seplist=(FriendSeparatedListLayout) findViewById(R.id.seplist);
		seplist.setOnItemClickListener(onItemClickListener);
		seplist.setOnItemBtnClickListener(this);
		setTitleTop();
		loadData();
	}
	
	private void setTitleTop(){
		titleTV = (TextView) findViewById(R.id.base_title_tv_120);
		findViewById(R.id.base_back_iv_120).setOnClickListener(this);
		titleTV.setText("成员列表");
		
		creator.equals(SPUtil.getString(Constants.SP_USER_ID));
	}
	
	private void loadData(){
		// The handler dismisses this dialog on any reply, whatever msg.what is.
		ProgressDialog.showProgressDialog(act, null);
		GroupRequest.getGroupInfo("2", mGroupId, handler, act, new HttpSetting(false));	
	}
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int postion,
				long id) {
			// The row's bean comes from the view's tag rather than from the adapter position.
			SeparatedBean bean= (SeparatedBean)view.getTag(R.id._data);
			
			SPUtil.getString(Constants.SP_USER_ID).equals(bean.getId());
		}
	};
	
	private Handler handler = new Handler(){

		public void handleMessage(Message msg) {
	
			super.handleMessage(msg);
			ProgressDialog.dismissProgressDialog(act);
			try {
				switch (msg.what) {
				case 1:
					JSONObject resultObject = (JSONObject) msg.obj;
					JSONArray jArray =  resultObject.optJSONArray("data");
					// Clearing first means a reload after onActivityResult replaces the old
					// members instead of appending to them.
					initlist.clear();
					addSeparatorItem();
				     for (int i = 0; i < jArray.length(); i++) {
				    	 JSONObject json = jArray.optJSONObject(i);
				    	 // The creator gets the fixed section key " #" and the true flag, which
				    	 // sortList turns into the 群主 header; everyone else is keyed by the first
				    	 // letter of the pinyin of their nickname.
				    	 if(creator.equals(json.optString("hobbyGusersUserid"))){
				    		 initlist.add(new SeparatedBean(json.optString("hobbyGusersUserid"),json.optString("hobbyGusersNickname"), " #",String.valueOf(2),true,json.optString("hobbyGusersPic"),false));
				    	 }else{
				    		 // Unlike optString, getString throws when the nickname key is
				    		 // missing, which sends control to the catch below before setData is
				    		 // reached.
				    		 initlist.add(new SeparatedBean(json.optString("hobbyGusersUserid"),json.optString("hobbyGusersNickname"),
				    				 StringUtil.getAlpha(StringUtil.HanyuToPinyin(json.getString("hobbyGusersNickname"))),String.valueOf(2),false,json.optString("hobbyGusersPic"),false));
				    	 }
				     }
					seplist.setData(sortList(initlist), new TreeSet<Integer>());
					break;
				default:
					break;
				}
			} catch (Exception e) {
				// Any parsing error is only printed, and the list view keeps whatever it showed
				// before.
				e.printStackTrace();
			}

		}
	};
	
	private void addSeparatorItem() {
		creator.equals(SPUtil.getString(Constants.SP_USER_ID));
	}
	/**
	 * Sorts in place by SeparatedBean's natural order, then walks the result and emits a header
	 * bean before the first member of each new section key. For keys " #", A, A, B the output is
	 * header 群主, creator, header A, two A members, header B, one B member. A member with an empty
	 * key gets no header but is still added; pyMap only records which keys have been seen.
	 */
	private List<SeparatedBean> sortList(List<SeparatedBean> list) {
		Collections.sort(list);
		List<SeparatedBean> sortList = new ArrayList<SeparatedBean>();
		Map<String, Object> pyMap = new HashMap<String, Object>();
		for (SeparatedBean bean : list) {
			if (pyMap.containsKey(bean.getFirstPY())) {
				sortList.add(bean);
			} else {
				if (!"".equals(bean.getFirstPY())) {
					if(" #".equals(bean.getFirstPY())){
						sortList.add(new SeparatedBean("群主"," #",String.valueOf(0)));
					}else{
						sortList.add(new SeparatedBean(bean.getFirstPY(),bean.getFirstPY(),String.valueOf(0)));
					}
				}
				
				sortList.add(bean);
				pyMap.put(bean.getFirstPY(), "");
			}
		}
		return sortList;
	}

	/**
	 * Keeps beans whose name contains key, ignoring case, or every bean when key is empty, then
	 * regroups them through sortList so the headers match the filtered set.
	 */
	private List<SeparatedBean> searchList(List<SeparatedBean> list,String key) {
		List<SeparatedBean> fList = new ArrayList<SeparatedBean>();
		for (SeparatedBean bean : list) {
			if (bean.getName().toUpperCase().contains(key.toUpperCase()) || StringUtil.isEmpty(key)) {
				fList.add(bean);
			}
		}
		fList=sortList(fList);
		return fList;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int reslutCode,
			Intent data) {
		super.onActivityResult(requestCode, reslutCode, data);
		// The result code is ignored: returning from either request reloads the members.
		if(requestCode == REQ_CODE_INVITE || requestCode == REQ_CODE_APPLY) {
			loadData();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.base_back_iv_120:
			onBackPressed();
			break;
		default:
			break; 
		}
	}

}
