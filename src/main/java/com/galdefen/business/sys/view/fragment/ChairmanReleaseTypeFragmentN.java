/*
 * Shows a pickable list of question types from the server and submits the chosen type together
 * with text taken from the host activity's intent. onCreateView reads the "content" extra, then
 * init builds the adapter over list1 and wires the title bar and row taps, and loadType asks for
 * the types with mailHeadHandler as the reply target. mailHeadHandler caches the reply through
 * MailDao and appends one CCBean per type to list1. A row tap stores the chosen id in both type
 * and typeId. The commit tap sends them through saveQuestion, whose reply goes to handle.
 */
package com.galdefen.business.sys.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.util.ToastUtil;
import com.galdefen.business.contact.request.MailboxRequest;
import com.galdefen.business.sys.dao.MailDao;
import com.galdefen.business.sys.domain.CCBean;
import com.galdefen.business.sys.view.adapter.SimpleSelectAdapter;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChairmanReleaseTypeFragmentN extends Fragment implements View.OnClickListener{
	
	private Context cnt;
	private ListView listview;
	private SimpleSelectAdapter adapter;
	private List<CCBean> list1 = new ArrayList<CCBean>();
	private HashMap<String, String> map;
	private View view;
	
	private String type;
	private int typeId;
	private String editString;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.mail_release_type_new, null);
		cnt = getActivity();
		// The question's text comes with the host's intent, as for MailReleasetypeActivity.
		editString = getActivity().getIntent().getStringExtra("content");
		init();
		loadType();
		return view;
	}
	
	private void init(){
		// The adapter keeps this exact list instance, and mailHeadHandler appends to the same
		// field, so new rows show after notifyDataSetChanged only while list1 is not reassigned
		// after this point.
		list1 = new ArrayList<CCBean>();
		adapter = new SimpleSelectAdapter(getActivity(), list1);
		
		ImageView backIV = (ImageView) view.findViewById(R.id.base_back_iv_123);
		TextView titleTV = (TextView) view.findViewById(R.id.base_title_tv_123);
		TextView commitTV = (TextView) view.findViewById(R.id.base_next_tv_123);
		
		listview = (ListView) view.findViewById(R.id.type_list);
		listview.setAdapter(adapter);
		
		titleTV.setText("选择问题类型");
		commitTV.setText("提交");
		
		backIV.setOnClickListener(this);
		commitTV.setOnClickListener(this);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				adapter.setCurr(position);
				// The bean is read from the tapped row view's tag under R.id.catid rather than
				// from list1 by position; parseInt turns an id such as "12" into 12 and throws
				// NumberFormatException if the id is not a plain integer.
				type = ((CCBean) view.getTag(R.id.catid)).getId();
				typeId = Integer.parseInt(type);
			}
		});
		
	}
	
	//加载问题类型
	private void loadType() {
		MailboxRequest.getTypeData(cnt, mailHeadHandler, new HttpSetting(false));
	}
	
	public Handler mailHeadHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				JSONArray jArray = ((JSONObject) msg.obj).optJSONArray("data");
				// The whole array is cached through MailDao before any row is built from it.
				MailDao.insertMailsClsData(jArray);
				JSONObject job;
				CCBean bean;
				// Rows are appended without clearing list1, so each element adds one bean using
				// its questionTypeId and questionTypeName.
				for (int i = 0; i < jArray.length(); i++) {

					job = jArray.optJSONObject(i);

					bean = new CCBean();
					bean.setId(job.optString("questionTypeId"));
					bean.setName(job.optString("questionTypeName"));
					list1.add(bean);
				}
				adapter.notifyDataSetChanged();
			}
		}
		
	};
	
	
	public Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
                // Only code 0 is handled here, with a failure toast; any other code from
                // saveQuestion is ignored.
                switch (msg.what) {
                case 0:
                    ToastUtil.showMessage(cnt, "提交失败");
                    break;
                }
		}
	};

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.base_next_tv_123:
			// Until a row has been tapped, type is still null, so the prompt is shown and nothing
			// is sent.
			if(type==null || type==""){
				ToastUtil.showMessage(getActivity(), "请选择问题类型");
			}else{
				// typeId goes out as a decimal string, for example 12 becomes "12", with
				// editString from the intent as the question text.
				MailboxRequest.saveQuestion(typeId+"", editString, handle, cnt, new HttpSetting(false));
			}
			
			break;
		}
		
	}

}
