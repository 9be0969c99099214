/*
 * Shows a free-text question and returns the typed text as the answer. An input box is added only
 * when "olist" has exactly one entry, and that entry's voteOptionId becomes the answer's option
 * id. Otherwise the view holds just the title.
 */
package com.galdefen.business.sys.view.activity.survey;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdefen.base.util.GetUserInfo;
import com.galdefen.wisco.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TxtPageQuestion implements BasePageQuestion {

	JSONObject qjson;
	EditText et_txt;
	String aid="";

	@Override
	public View createPageQuestion(int index, JSONObject qjson, LayoutInflater inflater) {
		this.qjson=qjson;
		View qView = inflater.inflate(R.layout.survey_view_question, null);
		TextView tv_questiontitle = (TextView) qView.findViewById(R.id.tv_questiontitle);
		tv_questiontitle.setText(index+". "+qjson.optString("voteListMemo")+"(问答题)");
		LinearLayout layout_answer = (LinearLayout) qView.findViewById(R.id.layout_answer);
		
		JSONArray olist = qjson.optJSONArray("olist");
		if(olist.length()==1){
			JSONObject ajson=olist.optJSONObject(0);
			aid=ajson.optString("voteOptionId");
			View aView = inflater.inflate(R.layout.survey_text_answer_view, null);
			et_txt=(EditText) aView.findViewById(R.id.et_txt);
			layout_answer.addView(aView);
		}
		return qView;
	}
	

	@Override
	public JSONObject getAnswer() {
		JSONObject json =new JSONObject();
		try {
			// Returns an empty JSON object when no input box was added or nothing was typed.
			if(et_txt!=null){
				String content=et_txt.getText().toString();
				if(!"".equals(content)){
					json.put("voteJoinDetailId", qjson.optString("voteOptionKeyno"));
					json.put("voteJoinLid", qjson.optString("voteListId"));
					json.put("voteUserId", GetUserInfo.getId());
					json.put("voteJoinOid", aid);
					// The typed text itself goes into voteJoinMemo, where the choice questions put
					// "1".
					json.put("voteJoinMemo", content);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	

}
