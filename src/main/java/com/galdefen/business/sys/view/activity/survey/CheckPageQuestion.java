/*
 * Shows a multiple-choice question with one tappable row for each entry in the question's "olist"
 * array. Each row keeps its option JSON under the _data tag, and its checkbox keeps the checked
 * state under the _select tag. The click listener flips that state and keeps the counter i within
 * max. getAnswer reads both tags back and needs the question JSON stored by createPageQuestion.
 */
package com.galdefen.business.sys.view.activity.survey;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdefen.base.util.GetUserInfo;
import com.galdefen.base.util.ToastUtil;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckPageQuestion implements BasePageQuestion {

	List<View> viewlist = new ArrayList<View>(); 
	JSONObject qjson;
	/**
	 * max caps how many options may be checked at once; i counts the options currently checked.
	 */
	int max,i;
	Context mContext;
	public CheckPageQuestion(Context context,int max) {
		this.max=max;
		this.mContext=context;
	}
	
	boolean prepare(){
		boolean b=true;
		// With max 3 and three options already checked, a fourth tap shows the toast and is
		// refused.
		if(i>=max){
			ToastUtil.showMessage(mContext, String.format("最多只能选择%s项", max));
			b=false;
		}
		return b;
	}
	
	
	@Override
	public View createPageQuestion(int indext, JSONObject qjson, LayoutInflater inflater) {
		this.qjson=qjson;
		View qView = inflater.inflate(R.layout.survey_view_question, null);
		TextView tv_questiontitle = (TextView) qView.findViewById(R.id.tv_questiontitle);
		tv_questiontitle.setText(indext+". "+qjson.optString("voteListMemo")+"(多选题)");
		LinearLayout layout_answer = (LinearLayout) qView.findViewById(R.id.layout_answer);
		
		JSONArray olist = qjson.optJSONArray("olist");
		// This loop's i shadows the counter field, so building the rows leaves the count at zero.
		for (int i = 0; i < olist.length(); i++) {
			JSONObject ajson=olist.optJSONObject(i);
			View aView = inflater.inflate(R.layout.survey_view_check_answer, null);
			TextView tv_answertxt = (TextView) aView.findViewById(R.id.tv_answertxt);
			tv_answertxt.setText(ajson.optString("voteOptionMemo"));
			CheckBox cb=(CheckBox) aView.findViewById(R.id.cb_answerselect);
			// Each checkbox starts tagged false. The click handler and getAnswer both unbox this
			// tag, so it must be set before either of them runs.
			cb.setTag(R.id._select, false);
			aView.setTag(R.id._data, ajson);
			aView.setOnClickListener(clicklistener);
			
			viewlist.add(aView);
			layout_answer.addView(aView);
		}
		return qView;
	}
	
	View.OnClickListener clicklistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			JSONObject  ajson=(JSONObject) v.getTag(R.id._data);
			for (View view : viewlist) {
				JSONObject  json=(JSONObject) view.getTag(R.id._data);
				CheckBox cb=(CheckBox) view.findViewById(R.id.cb_answerselect);
				// Rows are matched by voteOptionId, so options that share an id toggle together.
				// Unchecking frees a slot, while checking first asks prepare.
				if(json.optString("voteOptionId").equals(ajson.optString("voteOptionId"))){
					if((Boolean)cb.getTag(R.id._select)){
						cb.setChecked(false);
						cb.setTag(R.id._select, false);
						i--;
					}else if(prepare()){
						cb.setChecked(true);
						cb.setTag(R.id._select, true);
						i++;
					}
				}
			}
		}
	};

	@Override
	public JSONObject getAnswer() {
		JSONObject json =new JSONObject();
		try {
			for (View v : viewlist) {
				CheckBox cb=(CheckBox) v.findViewById(R.id.cb_answerselect);
				// The selected options' ids are joined with commas in list order, e.g. "4,6". The
				// result is empty when nothing is selected.
				if((Boolean) cb.getTag(R.id._select)){
					JSONObject  ajson=(JSONObject) v.getTag(R.id._data);
					// These keys come from the question, not the option, and are rewritten with
					// the same values for each selected row.
					json.put("voteJoinDetailId", qjson.optString("voteOptionKeyno"));
					json.put("voteJoinLid", qjson.optString("voteListId"));
					json.put("voteUserId", GetUserInfo.getId());
					json.put("voteJoinOid", (json.has("voteJoinOid") ? json.optString("voteJoinOid") + "," : "") + ajson.optString("voteOptionId"));
					json.put("voteJoinMemo", "1");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	

}
