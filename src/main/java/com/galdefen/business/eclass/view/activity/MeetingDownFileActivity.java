/*
 * Lists the attachments of the meeting whose id arrives in the "id" extra, with the adapter
 * handling each file row. onCreate wires the views and adapter, requests the list, makes sure the
 * Constants.DOWN_PATH folder exists and attaches the adapter. handler turns a case 1 reply into
 * EclassBean rows and either fills the list or shows the empty label; a case 0 reply shows an
 * error and the empty label. The static canDown flag is set back to true when the screen is
 * destroyed.
 */
package com.galdefen.business.eclass.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.base.BaseActivity;
import com.galdefen.base.Common;
import com.galdefen.base.Constants;
import com.galdefen.base.util.ToastUtil;
import com.galdefen.business.eclass.request.MeetingRequest;
import com.galdefen.business.eclass.view.adapter.MeetingDownAdapter;
import com.galdefen.business.sys.domain.EclassBean;
import com.galdefen.wisco.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MeetingDownFileActivity extends BaseActivity{
	private ImageView backIV;
	private TextView titleTV;
	private ListView listView;
	private TextView dataNullTV;
	private MeetingDownAdapter adapter;
	private Activity act;
	private List<EclassBean> listBean;
	/**传递的会议ID*/
	private String mId;
	/**
	 * Static, so one value is shared by every instance; reset to true in onDestroy.
	 */
	public static boolean canDown = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eclass_main_down);
		mId = getIntent().getStringExtra("id");
		// init must run first because it sets act and listBean, which getData and handler use.
		init();
		getData();
		checkAppDataDir();
		listView.setAdapter(adapter);
	}
	private void getData() {
		MeetingRequest.getFileList(mId, handler, act);
	}
	/**
	 * 判断文件夹是否存在，否 创建
	 */
	private void checkAppDataDir() {
		File appDataDir = new File(Constants.DOWN_PATH);
		// mkdir creates only the last folder, so the parent of Constants.DOWN_PATH must already
		// exist for this to succeed.
		if (!appDataDir.exists())// 文件夹 是否存在
			appDataDir.mkdir();//创建
	}
	private void init() {
		act = this;
		adapter = new MeetingDownAdapter(act, this);
		listBean = new ArrayList<EclassBean>();
		listView = (ListView) findViewById(R.id.eclass_down_lv);
		backIV = (ImageView) findViewById(R.id.base_back_iv_120);
		titleTV = (TextView) findViewById(R.id.base_title_tv_120);
		dataNullTV = (TextView) findViewById(R.id.tv_data_null);
		titleTV.setText(R.string.down_file_title);
		backIV.setOnClickListener(this);
	}
	/**
	 * 加载数据
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				ToastUtil.showMessage(act, "服务器返回有误");
				listView.setVisibility(View.GONE);
				dataNullTV.setVisibility(View.VISIBLE);
				break;
			case 1:
				// Cleared first so a repeated reply replaces the rows instead of appending to
				// them.
				listBean.clear();
				JSONArray jArray = ((JSONObject)msg.obj).optJSONArray("data");
				if(jArray!=null){
					saveBean(jArray);
				}
				adapter.setContentData(listBean);
				adapter.notifyDataSetChanged();
				// With no rows the list is hidden and the empty label shown; with rows only the
				// empty label is hidden.
				if(listBean.size()==0){
					listView.setVisibility(View.GONE);
					dataNullTV.setVisibility(View.VISIBLE);
				}else
				{
					dataNullTV.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 保存数据
	 */
	private void saveBean(JSONArray jArray) {
		for (int i = 0; i < jArray.length(); i++) {
			JSONObject jObject = jArray.optJSONObject(i);
			EclassBean bean = new EclassBean();
			bean.setFileKeyId(jObject.optInt("trainAnnexId"));
			bean.setClassKeyId(jObject.optInt("trainAnnexKeyno"));
			bean.setFiledouwNum(jObject.optInt("trainAnnexDownnum"));
			bean.setFileName(jObject.optString("trainAnnexName"));
			// Each URL is Common.COMMON_PATH joined to the server's relative path with the
			// platform separator.
			bean.setFileUrl(Common.COMMON_PATH+File.separator +jObject.optString("trainAnnexUrl"));
			listBean.add(bean);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		canDown = true;
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.base_back_iv_120:
			finish();
			break;
		}
	}

}
