/*
 * Lists the remarks for one file or meeting and lets the user post a new one. The intent extras
 * "id" and "type" choose the target and whether EclassRequest or MeetingRequest is used, and type
 * is checked again when each reply is parsed. loadData sends the list request, and handler turns
 * each JSON item into an EclassRemarkBean and pushes the list into the adapter. Posting goes
 * through sendData to remarkHandler; on success it starts a pull-down refresh, which calls
 * loadData again so the new remark appears.
 */
package com.galdefen.business.eclass.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.base.BaseActivity;
import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.util.InputUtil;
import com.galdefen.base.util.ToastUtil;
import com.galdefen.base.widget.pullRefresh.PullToRefreshBase;
import com.galdefen.base.widget.pullRefresh.PullToRefreshListView;
import com.galdefen.business.eclass.request.EclassRequest;
import com.galdefen.business.eclass.request.MeetingRequest;
import com.galdefen.business.eclass.view.adapter.EclassDownRemarkAdapter;
import com.galdefen.business.sys.domain.EclassRemarkBean;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LearnRemarkActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backIV;
	private PullToRefreshListView refreshLV;
	private EclassDownRemarkAdapter adapter;
	/** 说点什么编辑器 */
	private EditText editET;
	/** 发表 */
	private TextView sendTV;
	private TextView titleTV;
	private List<EclassRemarkBean> dataList;
	private ListView listView;
	private Activity act;
	private String fileId;
	private String type;
	/**
	 * Sent with every list request; while page is 1, each reply replaces dataList instead of
	 * adding to it.
	 */
	private int page = 1;
	private Handler handler = new Handler() {
		JSONArray jArray;

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (page == 1)
					dataList.clear();
				JSONObject jObject = (JSONObject) msg.obj;
				jArray = jObject.optJSONArray("data");
				// Items are parsed by type, so a type other than "eclass" or "meeting" adds
				// nothing and leaves the list empty.
				for (int i = 0; i < jArray.length(); i++) {
					jObject = jArray.optJSONObject(i);
					if (type.equals("eclass"))
						saveEclassRemarkBean(jObject);
					else if (type.equals("meeting"))
						saveMeetingRemarkBean(jObject);
				}
				// The adapter gets the same list object and is then told to redraw; completing the
				// pull-down refresh here stops the refresh started by the user or by
				// remarkHandler.
				adapter.setContentData(dataList);
				adapter.notifyDataSetChanged();
				refreshLV.onPullDownRefreshComplete();
				break;
			}
		}
	};

	private Handler remarkHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				InputUtil.closeKeybord(act);
				// Starting a pull-down refresh reloads the list through the listener set in init,
				// so the posted remark shows without leaving the screen.
				refreshLV.doPullRefreshing(false, 500);
				editET.clearComposingText();
				editET.setText("");
				ToastUtil.showMessage(act, "发表成功");
				break;

			// Failure codes 0 and -1 only close the keyboard and show a message; the typed text is
			// kept so the user can send it again.
			case 0:
				InputUtil.closeKeybord(act);
				ToastUtil.showMessage(act, "发表失败");
				break;
			case -1:
				InputUtil.closeKeybord(act);
				ToastUtil.showMessage(act, "服务端响应出错");
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eclass_main_remark);
		init();
		// init must run first because loadData reads type, fileId and dataList, which init sets;
		// the adapter is attached afterwards.
		loadData();
		listView.setAdapter(adapter);
	}

	private void init() {
		act = this;
		adapter = new EclassDownRemarkAdapter(act);
		dataList = new ArrayList<EclassRemarkBean>();
		// Both extras are read as serializable values and cast to String; type must be "eclass" or
		// "meeting" for any request to be sent.
		fileId = (String) getIntent().getSerializableExtra("id");
		type = (String) getIntent().getSerializableExtra("type");
		refreshLV = (PullToRefreshListView) findViewById(R.id.lv_refresh);
		backIV = (ImageView) findViewById(R.id.base_back_iv_120);
		titleTV = (TextView) findViewById(R.id.base_title_tv_120);
		sendTV = (TextView) findViewById(R.id.eclass_remark_send_tv);
		editET = (EditText) findViewById(R.id.eclass_remark_edit_et);
		titleTV.setText(R.string.down_remark_list);
		backIV.setOnClickListener(this);
		sendTV.setOnClickListener(this);
		listView = refreshLV.getRefreshableView();
		// Only pull-down is wired; pull-up does nothing, so no further pages are fetched.
		refreshLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

		});
		InputUtil.closeKeybord(this);
	}

	private void loadData() {
		// The list is cleared before the reply arrives, and the handler clears it again when page
		// is 1.
		dataList.clear();
		if (type.equals("eclass"))
			EclassRequest.getRemarkData(type, fileId, page, handler, act, new HttpSetting(true));
		else if (type.equals("meeting"))
			MeetingRequest.getRemarkData(fileId, page, handler, act, new HttpSetting(true));
	}

	private void saveEclassRemarkBean(JSONObject jObject) {
		EclassRemarkBean object = new EclassRemarkBean();
		object.setRemarkKeyId(jObject.optInt("eAppraiseId"));
		object.setFileId(jObject.optInt("eAppraiseKeyno"));
		object.setPersonId(jObject.optInt("eAppraiseUserid"));
		object.setPersonName(jObject.optString("eAppraiseNickname"));
		object.setPersonUnit(jObject.optString("eAppraiseUnits"));
		object.setTime(jObject.optString("eAppraiseCdate"));
		object.setContent(jObject.optString("eAppraiseMemo"));
		object.setPersonPic(jObject.optString("eAppraisePic"));
		dataList.add(object);
	}

	/**
	 * Meeting remarks set no id fields here, so those bean values are left unset.
	 */
	private void saveMeetingRemarkBean(JSONObject jObject) {
		EclassRemarkBean object = new EclassRemarkBean();
		object.setPersonName(jObject.optString("trainAppraiseNickname"));
		object.setPersonUnit(jObject.optString("trainAppraiseUnits"));
		object.setTime(jObject.optString("trainAppraiseCdate"));
		object.setContent(jObject.optString("trainAppraiseMemo"));
		object.setPersonPic(jObject.optString("trainAppraisePic"));
		dataList.add(object);
	}

	private void sendData(String content) {
		if (type.equals("meeting")) {

			// Meeting posts pass a leading 1 to MeetingRequest, while the eclass call takes no
			// such argument and no type.
			MeetingRequest.putRemarkData(1, fileId, content, remarkHandler, act, new HttpSetting(true));
		} else if (type.equals("eclass")) {
			EclassRequest.putRemarkData(fileId, content, remarkHandler, act, new HttpSetting(true));
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_back_iv_120:
			finish();
			break;
		case R.id.eclass_remark_send_tv:
			String sendstring = editET.getText().toString();
			// Only an empty string is refused; text made only of spaces is still sent.
			if (!sendstring.isEmpty()) {
				sendData(sendstring);
			} else
				ToastUtil.showMessage(act, "还是说点什么吧");
			break;
		}

	}
}
