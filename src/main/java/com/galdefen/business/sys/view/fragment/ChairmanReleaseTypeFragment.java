/*
 * Lets the user pick one question category from eight rows and submit the text that arrived in the
 * host activity's intent under "content". Each row click calls itemSelected to hide the previous
 * choice's tick. It then records its own short key in map under "ok", shows its tick and sets type
 * to a fixed code string. The commit view sends type and the text through
 * MailboxRequest.saveQuestion together with handle, or shows a toast if no category has been
 * chosen.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.util.ToastUtil;
import com.galdefen.business.contact.request.MailboxRequest;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ChairmanReleaseTypeFragment extends Fragment implements View.OnClickListener{
	private View view;
	
	private LinearLayout bfLL,aqLL,zyLL,shLL,qyLL,flLL,glLL,qtLL;
	private ImageView bfIV,aqIV,zyIV,shIV,qyIV,flIV,glIV,qtIV,backIV;
	private TextView commitTV;
	
	/**
	 * Holds at most the single entry "ok", whose value is the short key of the ticked row, so
	 * itemSelected knows which tick to hide.
	 */
	private HashMap<String,String> map;
	
	/**
	 * type stays null until a row is clicked, and the commit check relies on that.
	 */
	private String editString,type;
	
	private Context cnt;
	
	private ArrayList mList;
	
	private int mCurrIndex;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.mail_release_type, null);
		
		cnt = getActivity();
		// The question's text comes with the host's intent, as for MailReleasetypeActivity.
		editString = getActivity().getIntent().getStringExtra("content");
		
		init();
		
		return view;
	}
	
	//属性初始化及各种点击事件监听
	private void init() {
		map = new HashMap<String, String>();
		
		commitTV = (TextView) view.findViewById(R.id.commit_tv);
		
		bfLL = (LinearLayout) view.findViewById(R.id.bf_ll);
		aqLL = (LinearLayout) view.findViewById(R.id.aq_ll);
		zyLL = (LinearLayout) view.findViewById(R.id.zy_ll);
		shLL = (LinearLayout) view.findViewById(R.id.sh_ll);
		qyLL = (LinearLayout) view.findViewById(R.id.qy_ll);
		flLL = (LinearLayout) view.findViewById(R.id.fl_ll);
		glLL = (LinearLayout) view.findViewById(R.id.gl_ll);
		qtLL = (LinearLayout) view.findViewById(R.id.qt_ll);
		
		backIV = (ImageView) view.findViewById(R.id.back_iv);
		bfIV = (ImageView) view.findViewById(R.id.bf_iv);
		aqIV = (ImageView) view.findViewById(R.id.aq_iv);
		zyIV = (ImageView) view.findViewById(R.id.zy_iv);
		shIV = (ImageView) view.findViewById(R.id.sh_iv);
		qyIV = (ImageView) view.findViewById(R.id.qy_iv);
		flIV = (ImageView) view.findViewById(R.id.fl_iv);
		glIV = (ImageView) view.findViewById(R.id.gl_iv);
		qtIV = (ImageView) view.findViewById(R.id.qt_iv);
		
		commitTV.setOnClickListener(this);
		bfLL.setOnClickListener(this);
		aqLL.setOnClickListener(this);
		zyLL.setOnClickListener(this);
		qyLL.setOnClickListener(this);
		shLL.setOnClickListener(this);
		flLL.setOnClickListener(this);
		glLL.setOnClickListener(this);
		qtLL.setOnClickListener(this);
		backIV.setOnClickListener(this);
	}
	
	//检测点击的item是否已选中
	public void itemSelected(){
		//map为空或者size为0时直接在map里添加
		if(map==null||map.size()==0){
			map = new HashMap<String, String>();
			map.put("ok", "");
		}else{
			//已选中的隐藏
			if (map.get("ok").equals("bf")) {
				map.clear();
				bfIV.setVisibility(View.INVISIBLE);
			}else if (map.get("ok").equals("aq")) {
				map.clear();
				aqIV.setVisibility(View.INVISIBLE);
			}else if (map.get("ok").equals("zy")) {
				map.clear();
				zyIV.setVisibility(View.INVISIBLE);
			}else if (map.get("ok").equals("qy")) {
				map.clear();
				qyIV.setVisibility(View.INVISIBLE);
			}else if (map.get("ok").equals("sh")) {
				map.clear();
				shIV.setVisibility(View.INVISIBLE);
			}else if (map.get("ok").equals("fl")) {
				map.clear();
				flIV.setVisibility(View.INVISIBLE);
			}else if (map.get("ok").equals("gl")) {
				map.clear();
				glIV.setVisibility(View.INVISIBLE);
			}else if (map.get("ok").equals("qt")) {
				map.clear();
				qtIV.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commit_tv:
			// type is null until a row has been clicked, so before any choice this branch is
			// skipped and the toast is shown instead.
			if (type!=null&&type!="") {
				MailboxRequest.saveQuestion(type, editString, handle, cnt, new HttpSetting(false));
			}else{
				ToastUtil.showMessage(getActivity(), "请选择问题类型");
			}
			break;
		case R.id.bf_ll:
			// itemSelected has to run before map.put, so that it reads the previous key and not
			// the new one.
			itemSelected();
			map.put("ok", "bf");
			bfIV.setVisibility(View.VISIBLE);
			// Each case pairs one row, its tick and one code string; the same three steps repeat
			// for the other seven rows.
			type = "20";
			break;
		case R.id.aq_ll:
			itemSelected();
			map.put("ok", "aq");
			aqIV.setVisibility(View.VISIBLE);
			type = "2";
			break;
		case R.id.zy_ll:
			itemSelected();
			map.put("ok", "zy");
			zyIV.setVisibility(View.VISIBLE);
			type = "3";
			break;
		case R.id.qy_ll:
			itemSelected();
			map.put("ok", "qy");
			qyIV.setVisibility(View.VISIBLE);
			type = "4";
			break;
		case R.id.sh_ll:
			itemSelected();
			map.put("ok", "sh");
			shIV.setVisibility(View.VISIBLE);
			type = "5";
			break;
		case R.id.fl_ll:
			itemSelected();
			map.put("ok", "fl");
			flIV.setVisibility(View.VISIBLE);
			type = "6";
			break;
		case R.id.gl_ll:
			itemSelected();
			map.put("ok", "gl");
			glIV.setVisibility(View.VISIBLE);
			type = "65";
			break;
		case R.id.qt_ll:
			itemSelected();
			map.put("ok", "qt");
			qtIV.setVisibility(View.VISIBLE);
			type = "68";
			break;
		default:
			break;
		}
	}
	

	//服务器返回数据
	public Handler handle = new Handler(){
		// Only what 0 is handled, with a failure toast. Any other value falls to default and does
		// nothing, so no message is shown here on success.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				ToastUtil.showMessage(cnt, "提交失败");
				break;
			default:
				break;
			}
		}
		
	};
}
