/*
 * Shows the attachment list of the meeting whose id comes from the "id" intent extra, read as a
 * serializable value and cast to String. onCreate runs init, requests the files through
 * fileHandler, ensures the Constants.DOWN_PATH folder exists and attaches an EclassDownAdapter.
 * fileHandler rebuilds listBean from the reply's data array using the eAnnex* keys and hands it to
 * the adapter; other message codes are ignored.
 */
package com.galdefen.business.eclass.view.activity;

import android.content.Context;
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
import com.galdefen.business.eclass.request.MeetingRequest;
import com.galdefen.business.eclass.view.adapter.EclassDownAdapter;
import com.galdefen.business.sys.domain.EclassBean;
import com.galdefen.wisco.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MeetingFileDownActivity extends BaseActivity implements View.OnClickListener{
	private ImageView backIV;
	private TextView titleTV;
	private ListView listView;
	private EclassDownAdapter adapter;
	private Context cnt;
	private List<EclassBean> listBean;
	/**传递的会议ID*/
	private String id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eclass_main_down);
		// init must run first because getFile needs id and cnt.
		init();
		getFile();
		checkAppDataDir();
		listView.setAdapter(adapter);
	}
	private void getFile() {
		MeetingRequest.getFileList(id, fileHandler, cnt);
	}
	/**
	 * 判断文件夹是否存在，否 创建
	 */
	private void checkAppDataDir() {
		File appDataDir = new File(Constants.DOWN_PATH);
        if (!appDataDir.exists())// 文件夹 是否存在
                appDataDir.mkdir();//创建
	}
	private void init() {
		cnt = this;
		adapter = new EclassDownAdapter(cnt,this);
		listBean = new ArrayList<EclassBean>();
		id = (String)getIntent().getSerializableExtra("id");
		listView = (ListView) findViewById(R.id.eclass_down_lv);
		backIV = (ImageView) findViewById(R.id.base_back_iv_120);
		titleTV = (TextView) findViewById(R.id.base_title_tv_120);
		titleTV.setText(R.string.eclass_meeting_file_down);
		backIV.setOnClickListener(this);
	}
	/**
	 * 加载附件数据
	 */
	private Handler fileHandler = new Handler(){
		JSONArray jArray ;
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Cleared first so each reply replaces the previous rows.
				listBean.clear();
				jArray = ((JSONObject)msg.obj).optJSONArray("data");
				// The null check in the loop condition lets a reply without a data array give an
				// empty list.
				for (int i = 0; jArray != null && i < jArray.length(); i++) {
					JSONObject jObject = jArray.optJSONObject(i);
					saveBean(jObject);
				}
				adapter.setContentData(listBean);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 保存数据
	 */
	private void saveBean(JSONObject jObject) {
		EclassBean bean = new EclassBean();
		bean.setFileKeyId(jObject.optInt("eAnnexId"));
		bean.setClassKeyId(jObject.optInt("eAnnexKeyno"));
		bean.setFiledouwNum(jObject.optInt("eAnnexDownnum"));
		bean.setFileName(jObject.optString("eAnnexName"));
		// Each URL is Common.COMMON_PATH joined to the server's relative eAnnexUrl with the
		// platform separator.
		bean.setFileUrl(Common.COMMON_PATH+File.separator +jObject.optString("eAnnexUrl"));
		listBean.add(bean);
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
