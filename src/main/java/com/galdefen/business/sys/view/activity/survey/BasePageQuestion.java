/*
 * Contract for one survey question: build its view from the question JSON, then report the answer
 * as JSON.
 */
package com.galdefen.business.sys.view.activity.survey;

import android.view.LayoutInflater;
import android.view.View;

import org.json.JSONObject;

public interface BasePageQuestion {
	
	public View createPageQuestion(int index, JSONObject qjson,LayoutInflater inflater);
	/**
	 * 返回该问题的作答结果
	 */
	public JSONObject getAnswer();
}
