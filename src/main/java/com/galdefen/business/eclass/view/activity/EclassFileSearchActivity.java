/*
 * Searches eclass folders by keyword and opens the attachments of a chosen result. When the
 * keyboard's Go action fires, the "type" extra is sent to EclassRequest.getFolderData together
 * with page 1, list type "1" and the typed text. The response arrives on newlyhandler, which
 * rebuilds listBean from the "data" array, shows or hides the empty-result text and refreshes
 * EclassViewAdapter. Tapping a result passes that folder's "alist" JSON to EclassFileDownActivity
 * and closes the search screen.
 */
package com.galdefen.business.eclass.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.base.BaseActivity;
import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.util.InputUtil;
import com.galdefen.business.eclass.request.EclassRequest;
import com.galdefen.business.eclass.view.adapter.EclassViewAdapter;
import com.galdefen.business.sys.domain.EclassBean;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EclassFileSearchActivity extends BaseActivity implements View.OnClickListener {

	private EditText searchET;
	private TextView cancelTV,nullTV;
	private LinearLayout resultLL;
	private ListView listview;
	private EclassViewAdapter adapter;
	private Context cnt;
	private List<EclassBean> listBean;
	String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getIntent().getStringExtra("type");
		this.setContentView(R.layout.base_search_main);
		cnt = this;
		adapter = new EclassViewAdapter(cnt);
		listBean = new ArrayList<EclassBean>();
		searchET = (EditText) this.findViewById(R.id.base_search_edit_et);
		cancelTV = (TextView) this.findViewById(R.id.base_search_cancel_tv);
		nullTV = (TextView) this.findViewById(R.id.base_search_null_tv);
		resultLL = (LinearLayout) this.findViewById(R.id.base_search_result_ll);
		listview = (ListView) this.findViewById(R.id.base_serach_result_lv);
		cancelTV.setOnClickListener(this);
		listview.setOnItemClickListener(listener);
		listview.setAdapter(adapter);
		searchET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Runs on every edit, so the result area turns white as soon as typing starts.
				resultLL.setBackgroundResource(R.color.white);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the Go action starts a search; returning false lets other editor actions
				// take their default handling.
				if (actionId == EditorInfo.IME_ACTION_GO) {
					String content = searchET.getText().toString();
					// Always requests the first page; this screen never fetches further pages.
					EclassRequest.getFolderData(type, 1, "1", content, newlyhandler, cnt, new HttpSetting(false));
					return true;
				}
				return false;
			}
		});

	}

	private Handler newlyhandler = new Handler() {
		JSONArray jArray;
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The keyboard is closed for every message, not only for successful results.
			InputUtil.closeKeybord(EclassFileSearchActivity.this);
			switch (msg.what) {
			case 1:
				jArray = ((JSONObject) msg.obj).optJSONArray("data");
				// A missing "data" array is treated as empty, so the old results are cleared and
				// the empty-result text is shown.
				if (jArray == null) {
					jArray = new JSONArray();
				}
				// Each search replaces the previous results rather than adding to them.
				listBean.clear();
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jObject = jArray.optJSONObject(i);
					// Entries that are not JSON objects are skipped, so they never count toward
					// the result size.
					if (jObject != null) {
						listBean.add(saveBean(jObject));
					}
					}
					if(listBean.size()==0){
						nullTV.setVisibility(View.VISIBLE);
					}else{
						nullTV.setVisibility(View.GONE);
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
	 * Unlike the main screen's version, this one does not copy the image path, so results opened
	 * from here carry no "eClassImgpath" extra and the download screen falls back to an empty
	 * path.
	 */
	private EclassBean saveBean(JSONObject jObject) {
		EclassBean bean = new EclassBean();
		bean.setPrimaryKeyId(jObject.optInt("eClassId"));
		bean.setFolderName(jObject.optString("eClassTitle"));
		bean.setFolderTypeName(jObject.optString("eClassTname"));
		bean.setReleaseTime(jObject.optString("eClassFdate"));
		bean.setFolderdouwNum(jObject.optInt("eClassDownnum"));
		bean.setCollection(jObject.optInt("isCollection"));
		bean.setIsdown(jObject.optBoolean("isDownload"));
		bean.setFolderInfoArray(jObject.optJSONArray("alist"));
		return bean;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_search_cancel_tv:
			finish();
			break;

		default:
			break;
		}

	}

	public AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
								long arg3) {
			// The row view keeps its EclassBean as a tag under the file-name view id; the folder's
			// "alist" array is turned into text for the intent.
			String temp = ((EclassBean) arg1.getTag(R.id.eclass_file_name_tv))
					.getFolderInfoArray().toString();
			Intent downIntent = new Intent(cnt, EclassFileDownActivity.class);
			downIntent.putExtra("bean", temp);
			startActivity(downIntent);
			// Because the search screen finishes here, pressing back on the download screen skips
			// past the search.
			finish();
		}
	};
}
