/*
 * Lets the user type a keyword and, on the keyboard's Go action, searches news across all
 * categories and lists the matches. loadListData sends the query through MailboxRequest, and its
 * handler rebuilds dataList with saveNewsBean and hands it to the adapter. nullTV shows when no
 * row qualifies. Tapping a row opens NewsContentActivity with that row's bean, and the cancel text
 * closes the screen.
 */
package com.galdefen.business.sys.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.galdefen.business.contact.request.MailboxRequest;
import com.galdefen.business.sys.domain.NewsBean;
import com.galdefen.business.sys.view.adapter.NewsAdapter;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsSearchActivity extends BaseActivity implements
		View.OnClickListener {

	private Context cnt;

	private EditText searchET;
	private TextView cancelTV;
	private TextView nullTV;
	private LinearLayout resultLL;
	private ListView listview;
	private NewsAdapter adapter;
	/**
	 * One list is reused for every search and is also the list handed to the adapter, so it is
	 * cleared before each refill.
	 */
	private List<NewsBean> dataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_search_main);
		cnt = this;
		adapter = new NewsAdapter(cnt);
		dataList=new ArrayList<NewsBean>();

		searchET = (EditText) findViewById(R.id.base_search_edit_et);
		cancelTV = (TextView) findViewById(R.id.base_search_cancel_tv);
		nullTV = (TextView) findViewById(R.id.base_search_null_tv);
		resultLL = (LinearLayout) findViewById(R.id.base_search_result_ll);
		listview = (ListView) findViewById(R.id.base_serach_result_lv);

		cancelTV.setOnClickListener(this);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(cnt, NewsContentActivity.class);
				// Both extras carry the bean read from the row view's tag under R.id.info_time.
				intent.putExtra("content", (NewsBean) arg1.getTag(R.id.info_time));
				intent.putExtra("type", (NewsBean) arg1.getTag(R.id.info_time));
				startActivity(intent);
			}
		});
		listview.setAdapter(adapter);
		searchET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any edit, including deleting text, sets the result area's background to white.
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
				// Only the Go action searches, after closing the keyboard; returning true consumes
				// it, and other actions return false so default handling still applies.
				if (actionId == EditorInfo.IME_ACTION_GO) {
					InputUtil.closeKeybord(NewsSearchActivity.this);
					String content = searchET.getText().toString();
					loadListData(content);
					return true;
				}
				return false;
			}
		});

	}

	/**
	 * The request carries infoStatus "1", optCode "3", empty begTime and infoCls, and the typed
	 * text as keyWords.
	 */
	private void loadListData(final String content) {
		JSONObject biz = new JSONObject();
		try {
			biz.put("infoStatus", "1");
			biz.put("optCode", "3");
			biz.put("begTime", "");
			biz.put("infoCls", "");
			biz.put("keyWords", content);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Only msg.what 1 is handled, so any other reply leaves the earlier results and nullTV as
		// they were.
		MailboxRequest.getContentData(biz, new Handler() {

			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);

				switch (msg.what) {
				case 1:
					// Clearing first stops rows from an earlier search from staying in the list.
					dataList.clear();
					JSONObject jObject = (JSONObject) msg.obj;
					JSONArray jArray = jObject.optJSONArray("data");
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject jObject1 = jArray.optJSONObject(i);
						// saveNewsBean runs twice per row: the first result is only tested for
						// null, and the bean added comes from the second call.
						if(saveNewsBean(jObject1)!=null)
						dataList.add(saveNewsBean(jObject1));
					}
					adapter.setContentData(dataList);
					adapter.notifyDataSetChanged();
					// The empty message depends on rows that pass the filter, e.g. a reply with
					// three rows, all with infoStatus 0, leaves dataList empty and shows nullTV.
					if(dataList.size()==0)
					nullTV.setVisibility(View.VISIBLE);
					else
					nullTV.setVisibility(View.GONE);
					break;
				}
			};
		}, cnt, new HttpSetting(false));
	}
	/**
	 * Returns null unless infoStatus is 1; unlike the version in NewsMainActivity, it sets no
	 * infoCls, loan tag or loan batch.
	 */
	private NewsBean saveNewsBean(JSONObject jObject) {
		NewsBean bean=new NewsBean();

		if (jObject.optInt("infoStatus") == 1) {
			bean.setInfoTitle(jObject.optString("infoTitle"));
		bean.setInfoAbstract(jObject.optString("infoAbstract"));
		bean.setInfoSource(jObject.optString("infoSource"));
		bean.setInfoCreatetime(jObject.optString("infoCreatetime"));
		bean.setInfoType(jObject.optString("infoType"));
		bean.setInfoFile(jObject.optString("infoFile"));
		bean.setInfoContent(jObject.optString("infoContent"));
		bean.setInfoCreator(jObject.optInt("infoCreator"));
		bean.setInfoId(jObject.optInt("infoId"));
		bean.setInfoStatus(jObject.optInt("infoStatus"));
		bean.setInfoPic(jObject.optString("infoPic"));
		
	}else
		bean=null;
		return bean;}

	@Override
	public void onClick(View v) {
		// Only cancelTV has this listener, so the check matches only the cancel text.
		if (v.getId() == R.id.base_search_cancel_tv) {
			finish();
		}

	}

}
