/*
 * Shows a list of downloadable files passed in as a JSON array through the "info" intent extra,
 * and relays download events to that list. onCreate makes sure the app data directory exists,
 * parses the JSON into EclassBean objects, turns those into DownloadModule rows for
 * DownloadAdapter, and only then creates the DownloadManager and registers a handler. Row clicks
 * and handler messages both find a row's on-screen ViewHolder through getViewHolderByDM, which
 * returns null for rows scrolled out of view. The handler holds the activity by soft reference and
 * drops messages once it is gone.
 */
package com.galdefen.business.sys.view.activity.down;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdefen.business.sys.domain.EclassBean;
import com.galdefen.business.sys.view.activity.down.exception.RequestException;
import com.galdefen.business.sys.view.activity.down.manager.DownloadManager;
import com.galdefen.business.sys.view.activity.down.module.DownloadModule;
import com.galdefen.business.sys.view.activity.down.util.Constants;
import com.galdefen.business.sys.view.activity.down.util.MyLog;
import com.galdefen.wisco.R;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EclassDownActivityT extends Activity {

	private ListView downloadList;
	DownloadManager manager;
	ArrayList<DownloadModule> modules;
	DownloadAdapter adapter;
	int totalSize, currSize;

	private TextView titleTV;
	private ImageView backIV;
	private List<EclassBean> listBean;
	private Context cnt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eclass_main_down);
		MyLog.setLogLevel(0);
		checkAppDataDir();
		// init must run before initData, since initData builds the rows from the listBean that
		// init fills.
		init();
		initData();
		manager = new DownloadManager(EclassDownActivityT.this);
		// The handler is registered after the adapter exists, so messages naming a module can be
		// matched against rows already shown.
		manager.addDownloadHandler(new MyHandler(EclassDownActivityT.this, "downloadTest"));
	}

	private void init() {
		backIV = (ImageView) findViewById(R.id.base_back_iv_120);
		titleTV = (TextView) findViewById(R.id.base_title_tv_120);
		downloadList = (ListView) findViewById(R.id.eclass_down_lv);
		listBean = new ArrayList<EclassBean>();
		// The extra is read as a Serializable, cast to String and parsed. A JSONException stops
		// the loop but keeps the beans already added.
		String tempbean = (String) getIntent().getSerializableExtra("info");
		try {
			JSONArray jArray = new JSONArray(tempbean);
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject job = (JSONObject) jArray.get(i);
				saveBean(job);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void saveBean(JSONObject job) {
		EclassBean bean = new EclassBean();
		// optInt and optString give 0 and an empty string for missing keys, so an incomplete JSON
		// object still yields a bean.
		bean.setFileKeyId(job.optInt("eAnnexId"));
		bean.setClassKeyId(job.optInt("eAnnexKeyno"));
		bean.setFiledouwNum(job.optInt("eAnnexDownnum"));
		bean.setFileUrl(job.optString("eAnnexUrl"));
		bean.setFileName(job.optString("eAnnexName"));
		listBean.add(bean);
	}

	private void initData() {
		modules = new ArrayList<DownloadModule>();
		for (int i = 0; i < listBean.size(); i++) {
			DownloadModule dm = new DownloadModule();

			dm.setFileName(listBean.get(i).getFileName());
			dm.setProgress(0);
			// Each row starts with progress 0 and a total of 102400. A later message for a visible
			// row overwrites the total through setTotal.
			dm.setTotal(102400);
			// The title is a fixed prefix plus the zero-based position, so the first row gets
			// index 0.
			dm.setTitle("下载项目:" + i);
			modules.add(dm);
		}
		adapter = new DownloadAdapter(this, modules, btnListener);
		downloadList.setAdapter(adapter);
	}
	private void checkAppDataDir() {
        File appDataDir = new File(Constants.APP_DATA_PATH);
        if (!appDataDir.exists()) {
			// mkdir creates only the last directory level; either outcome is just logged and
			// onCreate carries on.
			if (appDataDir.mkdir()) {
				MyLog.log("EclassDownActivityT", "create app data path success", "d");
			} else {
				MyLog.log("EclassDownActivityT", "create app data path fail", "d");
			}
        }
    } 
	private View.OnClickListener btnListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag is the DownloadModule that DownloadAdapter.getView put on the row's
			// clickable area; a view without one is ignored.
			DownloadModule dm = (DownloadModule) v.getTag();
			if (null != dm) {
				getViewHolderByDM(dm);
				switch (v.getId()) {
				default:
					break;
				}
			}
		}
	};

	private void showSpecialBtn(LinearLayout showBtnArea, DownloadAdapter.ViewHolder holder) {
		showBtnArea.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	// ///////////////////////////Private Methods///////////////////////////
	private DownloadAdapter.ViewHolder getViewHolderByDM(DownloadModule dm) {
		DownloadAdapter.ViewHolder holder = null;
		if (null == dm) {
			return holder;
		}
		// Worked case: with one header, a module at index 4 maps to list position 5. If positions
		// 3 to 8 are visible, the child at offset 2 holds its ViewHolder.
		int index = modules.indexOf(dm);
		if (downloadList.getHeaderViewsCount() > 0) {
			index += downloadList.getHeaderViewsCount();
		}
		final int firstVisible = downloadList.getFirstVisiblePosition();
		final int lastVisible = downloadList.getLastVisiblePosition();

		// If view index not visible, return null.
		if (index > lastVisible || index < firstVisible) {
			return holder;
		} else {
			int indexInScreen = index - firstVisible;
			if (indexInScreen >= 0) {
				// get visible view by view index.
				View tmp = downloadList.getChildAt(indexInScreen);
				// Rows inflated by DownloadAdapter carry their ViewHolder as tag; any other tag
				// leaves the result null.
				Object tag = tmp.getTag();
				if (tag instanceof DownloadAdapter.ViewHolder) {
					holder = (DownloadAdapter.ViewHolder) tag;
				}
			}
		}
		return holder;
	}

	// ///////////////////////////Inner Class///////////////////////////////
	static class MyHandler extends MyBaseHandler {
		/**
		 * The soft reference lets the activity be collected while the handler is still registered
		 * with the manager, so every message first checks it.
		 */
		private SoftReference<EclassDownActivityT> activitySR;

		public MyHandler(EclassDownActivityT activity, String id) {
			activitySR = new SoftReference<EclassDownActivityT>(activity);
			setId(id);
		}

		@Override
		public void handleMessage(Message msg) {
			HashMap<String, Object> callbackObjs = null;
			DownloadModule dm = null;
			if (activitySR.get() == null) {
				return;
			}
			// Codes 3, 2 and -2 go to the three helpers below; any other code is ignored.
			switch (msg.what) {
			case 3:
				downloadProgressChangedOpt(msg, callbackObjs, dm);
				break;
			case 2:
				downloadSuccessOpt(msg, callbackObjs, dm);
				break;
			case -2:
				downloadFailOpt(msg, callbackObjs);
				break;
			default:
				break;
			}

		}

		private void downloadSuccessOpt(Message msg, HashMap<String, Object> callbackObjs, DownloadModule dm) {
			if (msg.obj instanceof HashMap<?, ?>) {
				callbackObjs = (HashMap<String, Object>) msg.obj;
			}
			// Without a map in msg.obj, the dm argument is used as passed, which is null when
			// called from handleMessage.
			dm = callbackObjs != null ? (DownloadModule) callbackObjs.get("DownloadModule") : dm;
			activitySR.get().getViewHolderByDM(dm);

		}

		private void downloadProgressChangedOpt(Message msg, HashMap<String, Object> callbackObjs, DownloadModule dm) {
			int arg1 = msg.arg1;
			// arg2 carries the total, which is stored on the module only when its row is currently
			// visible on screen.
			int total = msg.arg2;
			if (msg.obj instanceof HashMap) {
				callbackObjs = (HashMap<String, Object>) msg.obj;
			}
			if (null != callbackObjs) {
				dm = (DownloadModule) callbackObjs.get("DownloadModule");
			}
			if (null != dm) {
				DownloadAdapter.ViewHolder holder = activitySR.get().getViewHolderByDM(dm);
				if (holder != null) {
					dm.setTotal(total);
				}
			}
		}

		private void downloadFailOpt(Message msg, HashMap<String, Object> callbackObjs) {
			String errorMsg = "下载失败";
			if (msg.obj instanceof HashMap<?, ?>) {
				callbackObjs = (HashMap<String, Object>) msg.obj;
			}
			if (null != callbackObjs) {
				DownloadModule dm = (DownloadModule) callbackObjs.get("DownloadModule");
				RequestException exception = (RequestException) callbackObjs.get("exception");
				// Error code 201 shows the exception's own message. Other codes name the module's
				// title when one is present; otherwise the default text remains.
				if (exception.getErrorCode() == 201) {
					errorMsg = exception.getMessage();
				} else if (null != dm) {
					errorMsg = "《" + dm.getTitle() + "》，下载失败";
				}
				// The toast appears only when msg.obj is a map, so a failure message without one
				// shows nothing.
				Toast.makeText(activitySR.get(), errorMsg, Toast.LENGTH_LONG).show();

				if (null != dm) {
					activitySR.get().getViewHolderByDM(dm);
				}
			}
		}

	}

}
