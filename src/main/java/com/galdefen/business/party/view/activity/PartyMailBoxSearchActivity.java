/*
 * Searches mailbox questions by keyword. Pressing the editor action in the search box clears the
 * results and sends one page-1 request with the typed words and the questionTypeCode taken from
 * the launching intent. The reply Handler rebuilds listBean through saveQuestionBean and switches
 * between the result list and the empty-data text. Tapping a result opens its content screen with
 * that row's bean, and the cancel text closes the screen.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.base.BaseActivity;
import com.galdefen.base.network.HttpSetting;
import com.galdefen.business.party.domain.PartyMailboxBean;
import com.galdefen.business.party.request.PartyRequest;
import com.galdefen.business.party.view.adapter.PartyMailListAdapter;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartyMailBoxSearchActivity extends BaseActivity {

	private Activity act;
	private TextView cancelTV, dataNullTV;
	private EditText searchET;
	private LinearLayout resultLL;
	private ListView listview;
	private PartyMailListAdapter adapter;
	private List<PartyMailboxBean> listBean;
	/**
	 * onCreate overwrites it with the intent extra, which is null when the launcher does not
	 * supply one; the mailbox list passes "1".
	 */
	private String questionTypeCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_search_main);
		questionTypeCode = getIntent().getStringExtra("questionTypeCode");
		act = this;
		// 初始化数据
		adapter = new PartyMailListAdapter(act);
		listBean = new ArrayList<PartyMailboxBean>();
		searchET = (EditText) findViewById(R.id.base_search_edit_et);
		cancelTV = (TextView) findViewById(R.id.base_search_cancel_tv);
		dataNullTV = (TextView) findViewById(R.id.base_search_null_tv);
		resultLL = (LinearLayout) findViewById(R.id.base_search_result_ll);
		listview = (ListView) findViewById(R.id.base_serach_result_lv);
		// 设置事件监听
		cancelTV.setOnClickListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(act,
						PartyMailContentActivity.class);
				// The bean comes from the row's tag under R.id.trouble_brief rather than from
				// listBean by position; unlike the mailbox list, this screen does not raise the
				// read count or wait for a result.
				PartyMailboxBean bean = (PartyMailboxBean) view
						.getTag(R.id.trouble_brief);
				intent.putExtra("content", bean);
				startActivity(intent);
			}

		});
		listview.setAdapter(adapter);
		searchET.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any edit resets the result area background to white; the other two callbacks do
				// nothing.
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
				boolean flag = false;
				// Only action id 2 starts a search and returns true to consume the event; any
				// other action returns false so default handling runs. An empty box is still sent,
				// as keyWords "".
				if(actionId==2){
					flag = true;
					resultLL.setBackgroundResource(R.color.white);
					String content = searchET.getText().toString();
					// Clearing before the request empties the list while the search runs; the
					// success handler clears it again, so each successful reply replaces the
					// results rather than adding to them.
					listBean.clear();
					loadListData(content);
				}
				return flag;
			}
		});
	

	}

	private void loadListData(String content) {
		JSONObject biz = new JSONObject();
		try {
			biz.put("optCode", "3");
			// Always asks for page 1 with up to 10 results, since this screen has no paging.
			biz.put("pageNum", 1);
			biz.put("pageSize", "10");
			biz.put("keyWords", content);
			biz.put("questionTypeCode", questionTypeCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		PartyRequest.getMailboxData(biz, new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					listBean.clear();
					// 成功
					JSONObject root =  null;
					root = (JSONObject) msg.obj;
					JSONArray jArray = root.optJSONArray("data");
					if (jArray != null) {
						for (int k = 0; k < jArray.length(); k++) {
							JSONObject qObject = jArray.optJSONObject(k);
							saveQuestionBean(qObject);
						}
					}
					// Unlike the mailbox list, both branches set visibility, so a non-empty search
					// brings the list back after an empty one.
					if (listBean.size() == 0) {
						dataNullTV.setVisibility(View.VISIBLE);
						listview.setVisibility(View.GONE);
					} else {
						dataNullTV.setVisibility(View.GONE);
						listview.setVisibility(View.VISIBLE);
					}
					adapter.setContentData(listBean);
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}, act, new HttpSetting(false));
	}

	/**
	 * Uses the same field mapping as the mailbox list: missing numeric keys become 0 and missing
	 * text keys become empty strings.
	 */
	private void saveQuestionBean(JSONObject qObject) {
		PartyMailboxBean bean = new PartyMailboxBean();
		bean.setItemtQId(qObject.optInt("questionId"));
		bean.setItemQContent(qObject.optString("questionContent"));
		bean.setItemQNum(qObject.optInt("questionReadCount"));
		bean.setItemQCreateTime(qObject.optString("questionCreateDate"));
		bean.setItemQCompany(qObject.optString("questionCreatorCompany"));
		bean.setItemQCreaterPic(qObject.optString("questionUserImg"));
		bean.setItemQCreaterName(qObject.optString("questionCreatorName"));
		bean.setItemAContent(qObject.optString("questionReplyContent"));
		bean.setQuestionReplyUserName(qObject.optString("ext2"));
		listBean.add(bean);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_search_cancel_tv:
			finish();
			break;
		}
	}

}
