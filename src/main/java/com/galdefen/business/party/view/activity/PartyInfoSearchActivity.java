/*
 * Searches party articles by keyword within one category, taken from the "type" extra or "0" when
 * no extra is given. A search starts from the keyboard's Go action or from the search icon, and
 * both request page 1 through PartyRequest.getListData. The handler replaces listBean with the
 * results and shows or hides the no-result text. Tapping a result opens NewsContentActivity and
 * closes this screen.
 */
package com.galdefen.business.party.view.activity;

import android.app.Activity;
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
import com.galdefen.base.util.UtilMethod;
import com.galdefen.business.party.request.PartyRequest;
import com.galdefen.business.sys.domain.NewsBean;
import com.galdefen.business.sys.view.activity.NewsContentActivity;
import com.galdefen.business.sys.view.adapter.NewsAdapter;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PartyInfoSearchActivity extends BaseActivity {
	private Activity act;
	private ListView listview;
	private List<NewsBean> listBean;
	private NewsAdapter adapter;
	private EditText searchET;
	private TextView cancelTV, nullTV;
	private LinearLayout resultLL;
	private String keyWords;
	//1-廉政规定;2-入党文件;3-知识问答;4-教育学习
	String type = "0";
	/**
	 * Every message dismisses the progress dialog. what 0 shows the no-result text, what 1
	 * rebuilds the list, and any other value does nothing more.
	 */
	private Handler handler = new Handler() {
		// Kept as a field of the handler and overwritten by each what-1 message.
		JSONArray jArray;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			UtilMethod.dismissProgressDialog(act);
			switch (msg.what) {
			case 0:
				nullTV.setVisibility(View.VISIBLE);
				break;
			case 1:
				// Each search replaces the earlier results rather than adding to them.
				listBean.clear();
				jArray = ((JSONObject) msg.obj).optJSONArray("data");
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jObject = jArray.optJSONObject(i);
					if (jObject != null) {
						saveBean(jObject);
					}
				}
				// Counts only the entries that were converted. An array holding two non-object
				// entries, for example, leaves the list empty and shows the no-result text.
				if (listBean.size() == 0) {
					nullTV.setVisibility(View.VISIBLE);
					
				} else {
					nullTV.setVisibility(View.GONE);
				}
				// The adapter already holds listBean from setContentData in onCreate, so a notify
				// is enough to redraw it.
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_search_main);
		if (getIntent().hasExtra("type")) {
			type = getIntent().getStringExtra("type");
		}
		act = this;
		adapter = new NewsAdapter(act);
		listBean = new ArrayList<NewsBean>();
		// The search icon and the cancel text both send their clicks to onClick below, which tells
		// them apart by view id.
		findViewById(R.id.base_search_iv).setOnClickListener(this);
		searchET = (EditText) findViewById(R.id.base_search_edit_et);
		cancelTV = (TextView) findViewById(R.id.base_search_cancel_tv);
		nullTV = (TextView) findViewById(R.id.base_search_null_tv);
		resultLL = (LinearLayout) findViewById(R.id.base_search_result_ll);
		listview = (ListView) findViewById(R.id.base_serach_result_lv);
		cancelTV.setOnClickListener(this);
		
		listview.setOnItemClickListener(listener);
		listview.setAdapter(adapter);
		adapter.setContentData(listBean);
		searchET.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// Any change to the text sets the result area's background to white.
				resultLL.setBackgroundResource(R.color.white);
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
		searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the Go action starts a search. Returning false for other actions leaves
				// them to the default handling.
				if (actionId == EditorInfo.IME_ACTION_GO) {
					keyWords = searchET.getText().toString();
					// v is searchEt, so v.getText() is the same text that keyWords has just
					// stored.
					PartyRequest.getListData(1, type , "", v.getText().toString(), handler, act, new HttpSetting(true));
				} else {
					return false;
				}
				return true;
			}
		});

	}

	private void saveBean(JSONObject jObject) {
		NewsBean bean = new NewsBean();
		bean.setLoanTag(0);
		bean.setInfoCreatetime(jObject.optString("articleTime"));
		bean.setInfoContent(jObject.optString("articleContent"));
		bean.setInfoTitle(jObject.optString("articleTopic"));
		bean.setInfoPic(jObject.optString("articlePic"));
		bean.setInfoId(jObject.optInt("articleId"));
		bean.setInfoStatus(jObject.optInt("articleStatus"));
		bean.setInfoAbstract(jObject.optString("articleAbstract"));
		bean.setInfoType(jObject.optString("articleType"));
		bean.setInfoReadNum(jObject.optInt("articleHit"));
		listBean.add(bean);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.base_search_cancel_tv) {
			finish();
		} else if (v.getId() == R.id.base_search_iv) {
			keyWords = searchET.getText().toString();
			// Same request as the Go action: page 1, the screen's type and the typed keyword.
			PartyRequest.getListData(1, type, "", keyWords, handler, act, new HttpSetting(true));
		}
	}

	/**
	 * Sends the tapped row's bean and its id as a string to NewsContentActivity.
	 */
	public AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			Intent intent = new Intent(act,
					NewsContentActivity.class);
			intent.putExtra("content", (NewsBean) arg1.getTag(R.id.info_time));
			intent.putExtra("id", ((NewsBean) arg1.getTag(R.id.info_time))
					.getInfoId() + "");
			intent.putExtra("type", "party_info");
			startActivity(intent);
			// Closing the search after starting the article means Back from the article skips the
			// search screen.
			finish();

		}
	};
}
