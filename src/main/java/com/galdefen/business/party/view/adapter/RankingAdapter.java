/*
 * Shows a ranking list from a JSONArray, one JSONObject per row. The first three rows get image
 * badges, and later rows show their 1-based rank as text. The type string picks the fields: "1"
 * shows the company and its ext5 value, and any other value shows an article's topic, hit count
 * and company.
 */
package com.galdefen.business.party.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdefen.wisco.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 党建排行榜
 */
public class RankingAdapter extends BaseAdapter {
	private JSONArray jArray = new JSONArray();
	/**
	 * Defaults to "1"; a null type makes getView throw at the equals call.
	 */
	private String type="1";
	private Context mContext;
	public RankingAdapter(Context context){
		mContext=context;
	}
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * Replaces the array by reference; null is allowed and yields an empty list, but the caller
	 * must call notifyDataSetChanged.
	 */
	public void setDataRescoure(JSONArray data) {
		jArray = data;
	}
	@Override
	public int getCount() {
		return (jArray == null)? 0: jArray.length();
	}

	@Override
	public Object getItem(int position) {
		// optJSONObject returns null when the entry is not a JSONObject, and getView would then
		// throw at optString.
		return jArray.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		JSONObject jObject = (JSONObject) getItem(position);
		// always inflate a fresh row so a recycled row never keeps another position's badge
		if (true) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_item_ranking, null);
			holder.tv_list_num =  (TextView)convertView.findViewById(R.id.tv_list_num);
			holder.tv01 = (TextView)convertView.findViewById(R.id.tv01);
			holder.tv02 = (TextView)convertView.findViewById(R.id.tv02);
			holder.tv03 = (TextView)convertView.findViewById(R.id.tv03);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 显示列表序号
		switch (position) {
		// Rows 0 to 2 show a badge drawable and no number; later rows show position plus one, so
		// position 3 shows 4.
		case 0:
			holder.tv_list_num.setBackgroundResource(R.drawable.party_list_01);
			break;
		case 1:
			holder.tv_list_num.setBackgroundResource(R.drawable.party_list_02);
			break;
		case 2:
			holder.tv_list_num.setBackgroundResource(R.drawable.party_list_03);
			break;
		default:
			// position + 1 is added before the empty string is appended, so position 9 shows 10,
			// not 91.
			holder.tv_list_num.setText(position + 1+"");
			break;
		}
		// optString yields an empty string for a missing key, so an absent field shows as empty
		// text after its prefix.
		if(type.equals("1")){
			holder.tv01.setText(jObject.optString("articleCompany"));
			holder.tv02.setText("上月发稿量："+jObject.optString("ext5"));
			holder.tv03.setVisibility(View.GONE);
		}else {
			holder.tv01.setText(jObject.optString("articleTopic"));
			holder.tv02.setText("稿件阅读量："+jObject.optString("articleHit"));
			holder.tv03.setVisibility(View.VISIBLE);
			holder.tv03.setText("发布单位："+jObject.optString("articleCompany"));
		}
		return convertView;
	}
	
	class ViewHolder{
		TextView tv_list_num;
		TextView tv01;
		TextView tv02;
		TextView tv03;
	}

}
