/*
 * Shows the attachment list of one eclass folder so its files can be downloaded. onCreate inflates
 * the layout, and init turns the "bean" extra, a JSON array of attachment objects, into EclassBean
 * rows and wires up the title bar. The download directory is then created, and the rows and an
 * optional background image path are handed to EclassDownAdapter. A back press from the title-bar
 * icon or the hardware key goes through the isDownloading flag: when it is 1 a confirmation dialog
 * appears, otherwise the screen closes.
 */
package com.galdefen.business.eclass.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.base.BaseActivity;
import com.galdefen.base.Common;
import com.galdefen.base.Constants;
import com.galdefen.base.widget.dialog.ConfirmDialog;
import com.galdefen.business.eclass.view.adapter.EclassDownAdapter;
import com.galdefen.business.sys.domain.EclassBean;
import com.galdefen.wisco.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EclassFileDownActivity extends BaseActivity implements
		View.OnClickListener {

	private ListView listView;
	private EclassDownAdapter adapter;
	private Context cnt;
	private List<EclassBean> listBean;
	private TextView titleTV;
	private ImageView backIV;
	/**
	 * Public and static, so it is shared by every instance and can be set from outside this class;
	 * only the value 1 makes leaving the screen ask for confirmation.
	 */
	public static int isDownloading = 0;
	private String eClassImgpath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.eclass_main_down);
		init();
		this.checkAppDataDir();
		adapter.setContentData(listBean);
		adapter.setBackgroundImg(eClassImgpath);
		adapter.notifyDataSetChanged();
		listView.setAdapter(adapter);
	}

	/**
	 * 创建文件夹
	 */
	private void checkAppDataDir() {
		// mkdir creates only the last directory level, so the parent of DOWN_PATH must already
		// exist; the result of mkdir is not checked.
		File appDataDir = new File(Constants.DOWN_PATH);
		if (!appDataDir.exists()) {
			appDataDir.mkdir();
		}
	}

	private void init() {
		cnt = this;
		adapter = new EclassDownAdapter(cnt, this);
		listBean = new ArrayList<EclassBean>();
		// The extra holds JSON array text; if it fails to parse, the exception is printed and
		// listBean stays empty, giving an empty list.
		String tempbean = (String) getIntent().getSerializableExtra("bean");
		if (getIntent().hasExtra("eClassImgpath"))
			eClassImgpath = getIntent().getStringExtra("eClassImgpath");
		else
			eClassImgpath = "";
		JSONArray jArray;
		try {
			jArray = new JSONArray(tempbean);
			getBean(jArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		listView = (ListView) findViewById(R.id.eclass_down_lv);
		backIV = (ImageView) findViewById(R.id.base_back_iv_120);
		titleTV = (TextView) findViewById(R.id.base_title_tv_120);
		titleTV.setText(R.string.down_file_title);
		backIV.setOnClickListener(this);
	}

	private void getBean(JSONArray jArray) {
		for (int i = 0; i < jArray.length(); i++) {
			JSONObject jObject = jArray.optJSONObject(i);
			EclassBean bean = new EclassBean();
			bean.setFileKeyId(jObject.optInt("eAnnexId"));
			bean.setClassKeyId(jObject.optInt("eAnnexKeyno"));
			bean.setFiledouwNum(jObject.optInt("eAnnexDownnum"));
			bean.setFileName(jObject.optString("eAnnexName"));
			// The relative attachment path is joined to the common base; for example "a/b.pdf"
			// becomes COMMON_PATH + "/a/b.pdf" where the separator is "/".
			bean.setFileUrl(Common.COMMON_PATH + File.separator + jObject.optString("eAnnexUrl"));
			listBean.add(bean);
		}
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_back_iv_120:
			if(isDownloading==1){
				prompt();
			}else{
				finish();
			}
			break;
		default:
			break;
		}
	}

	public void prompt() {
		ConfirmDialog dialog = new ConfirmDialog(cnt,
				new ConfirmDialog.PriorityListener() {

					@Override
					public void refreshPriorityUI() {
						// Confirming closes the screen, while cancelling leaves it open and lets
						// the download continue.
						finish();
					}

					@Override
					public void cancelPriority() {

					}
				});
		dialog.setPromptContext("正在下载资料，确定退出吗？");
		dialog.show();
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if(isDownloading==1){
				prompt();
			}else{
				finish();
			}
			// Consumes the back press so the default handling does not also close the screen while
			// the prompt is showing.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}
}
