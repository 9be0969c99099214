/*
 * Adapts a list of JSON family-member records to numbered rows showing name, relation and
 * political status.
 */
package com.galdefen.business.party.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdefen.wisco.R;

import java.util.List;

import org.json.JSONObject;

/**
 * 入党申请家庭成员列表：每行显示序号、姓名、关系、政治面貌
 */
public class EditAdapter extends BaseAdapter {

	private Context context;
	private List<JSONObject> listData;

	public EditAdapter(Context context, List<JSONObject> listData) {
		this.context = context;
		this.listData = listData;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public JSONObject getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// With no view holder, all four TextViews are looked up on every bind, whether or not
			// the row was recycled.
			convertView = LayoutInflater.from(context).inflate(R.layout.list_party_apply_num, null);
		}
		// Row numbers are 1-based, so position 0 shows 1 and position 4 shows 5. Missing keys show
		// as empty text through optString.
		JSONObject json = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_list_num)).setText((position + 1) + "");
		((TextView) convertView.findViewById(R.id.apply_family)).setText(json.optString("familyUser"));
		((TextView) convertView.findViewById(R.id.apply_relation)).setText(json.optString("familyRelation"));
		((TextView) convertView.findViewById(R.id.apply_background)).setText(json.optString("familyPolitical"));
		return convertView;
	}
}
