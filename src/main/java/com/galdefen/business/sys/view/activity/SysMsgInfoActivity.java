/*
 * Shows the system messages for the current user. init wires the title, the back button and an
 * adapter over listBean, then calls getSysMsgData, which posts a queryMessageCenter request for
 * messages addressed to GetUserInfo.getId(). When the response arrives, its data array is handed
 * to SysMsgDao for storage. The rows shown are then read back from that DAO rather than taken from
 * the response directly; they are appended to listBean and the adapter is told to redraw.
 */
package com.galdefen.business.sys.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.base.Common;
import com.galdefen.base.Constants;
import com.galdefen.base.network.HttpRequest;
import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.network.RequestUtil;
import com.galdefen.base.util.GetUserInfo;
import com.galdefen.business.sys.dao.SysMsgDao;
import com.galdefen.business.sys.domain.SysMsgBean;
import com.galdefen.business.sys.view.adapter.SysMsgAdapter;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SysMsgInfoActivity  extends Activity implements View.OnClickListener{
	private ImageView backIV ;
	private TextView titleTV ;
	private ListView listview ;
	private Activity act ;
	/**
	 * Backing list shared with mAdapter; rows are added to it in place, so the adapter sees them
	 * without being rebuilt.
	 */
	private List<SysMsgBean> listBean ;
	private  SysMsgAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sys_msg_main);
		init() ;
	}
	
	public void init(){
		act = this ;
		titleTV = (TextView) findViewById(R.id.base_title_tv_120);
		backIV = (ImageView) findViewById(R.id.base_back_iv_120);
		listview = (ListView) findViewById(R.id.lv_base);
		titleTV.setText(R.string.msg_sys);
		listBean = new ArrayList<SysMsgBean>() ;
		mAdapter = new SysMsgAdapter(act, listBean);
		// A divider height of zero hides the ListView's own separators between rows.
		listview.setDividerHeight(0) ;
		listview.setAdapter(mAdapter);
		backIV.setOnClickListener(this);
		getSysMsgData();
	}
	
	
	
	/**
	 * 获取系统消息列表数据  
	 */
	private void getSysMsgData() {
		//本地数据库访问对象
		final SysMsgDao sysMsgDao = new SysMsgDao();

		//先获取后台数据，存入到本地数据库中
		try{
			JSONObject biz = new JSONObject();
			//先获取后台的信息
			biz.put("optCode", "queryMessageCenter");
			biz.put("messageTo", GetUserInfo.getId());
			// The messageDate sent is a fixed literal, not the current time.
			biz.put("messageDate","2012-12-12 12:12:12");
			JSONObject reqJson = RequestUtil.RequestProtocol(Constants.DO_BASE_INFO_COMMON,biz);
			HttpRequest.execute(reqJson, Common.COMMON_PATH + "/control/BusinessServlet", new HttpRequest.RequestListener() {
				@Override
				public void onComplete(JSONObject result) {
					// A null result leaves the list empty; nothing is stored and nothing is shown.
					if(result!=null){
						JSONArray jArray = result.optJSONArray("data");
						System.out.println(jArray);
						//将数据存入本地数据库中
						sysMsgDao.insertMsgInfo(jArray);
						//查询本地列表数据信息
						List<SysMsgBean> templist = sysMsgDao.querySysMsg();
						// Rows are appended to the list the adapter already holds, then
						// notifyDataSetChanged makes the ListView redraw.
						listBean.addAll(templist);
						mAdapter.notifyDataSetChanged();
					}
				}
			},act, new HttpSetting(false));
			
		}catch (Exception e) {
			// A failure while building the request JSON is only printed, and the list stays empty.
			e.printStackTrace();
		}
		
	}
	
	

	@Override
	public void onClick(View v) {
		// Only the back icon is handled; any other id matches no case and does nothing.
		int id  = v.getId() ;
		switch (id) {
		case R.id.base_back_iv_120:
			finish();	
			break;
		}
	}

}
