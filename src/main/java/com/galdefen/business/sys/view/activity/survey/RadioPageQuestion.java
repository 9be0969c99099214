/*
 * Shows a single-choice question with one row for each entry in "olist". Tapping a row checks its
 * box, clears every other box and stores that option's id in answerid. getAnswer returns an empty
 * JSON object until a row has been tapped; after that it returns the answer fields, with answerid
 * as the chosen option.
 */
package com.galdefen.business.sys.view.activity.survey;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdefen.base.util.GetUserInfo;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RadioPageQuestion implements BasePageQuestion {

	JSONObject qjson;
	List<View> viewlist = new ArrayList<View>();
	/**
	 * Stays empty until the first tap; getAnswer treats an empty value as unanswered.
	 */
	String answerid="";

	@Override
	public View createPageQuestion(int index, JSONObject qjson, LayoutInflater inflater) {
		this.qjson=qjson;
		View qView = inflater.inflate(R.layout.survey_view_question, null);
		TextView tv_questiontitle = (TextView) qView.findViewById(R.id.tv_questiontitle);
		tv_questiontitle.setText(index+". "+qjson.optString("voteListMemo")+"(单选题)");
		LinearLayout layout_answer = (LinearLayout) qView.findViewById(R.id.layout_answer);
		
		JSONArray olist = qjson.optJSONArray("olist");
		for (int i = 0; i < olist.length(); i++) {
			JSONObject ajson=olist.optJSONObject(i);
			View aView = inflater.inflate(R.layout.survey_view_radio_answer, null);
			TextView tv_answertxt = (TextView) aView.findViewById(R.id.tv_answertxt);
			tv_answertxt.setText(ajson.optString("voteOptionMemo"));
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
				// isSelect is written once per row, so the last row decides the final value. That
				// row is either the tapped one or comes after it, once answerid is already set, so
				// every tap leaves 1. The value 2 appears only while a first tap is still walking
				// the rows ahead of the tapped one.
				if(json.optString("voteOptionId").equals(ajson.optString("voteOptionId"))){
					cb.setChecked(true);
					answerid=json.optString("voteOptionId");
					try {
						qjson.put("isSelect", 1);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					cb.setChecked(false);
					try {
						qjson.put("isSelect", "".equals(answerid) ? 2 : 1);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

	@Override
	public JSONObject getAnswer() {
		JSONObject json =new JSONObject();
		try {
			if(!"".equals(answerid)){
					json.put("voteJoinDetailId", qjson.optString("voteOptionKeyno"));
					json.put("voteJoinLid", qjson.optString("voteListId"));
					json.put("voteUserId", GetUserInfo.getId());
					json.put("voteJoinOid", answerid);
					json.put("voteJoinMemo", "1");
					// optString turns the stored number 1 into the string "1".
					json.put("isSelect", qjson.optString("isSelect"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

}
