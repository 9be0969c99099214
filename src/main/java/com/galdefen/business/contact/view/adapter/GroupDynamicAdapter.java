/*
 * Adapts a list of JSON objects to rows that show a dynamic's content and date. The list is held
 * by reference, so the caller changes it and then notifies the adapter. Positions double as item
 * ids.
 */
package com.galdefen.business.contact.view.adapter;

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
 * 群组动态列表适配器：每行一条动态（内容、时间）
 */
public class GroupDynamicAdapter extends BaseAdapter {
	private Context context;
	private List<JSONObject> list;

	public GroupDynamicAdapter(Context context, List<JSONObject> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public JSONObject getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Recycled rows carry their ViewHolder as a tag, so the two findViewById lookups happen
		// only when a row is first inflated.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.group_dynamic_memo_item, null);
			viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
			viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 动态内容与发布时间
		viewHolder.tvContent.setText(getItem(position).optString("hobbyDynamicContent"));
		// optString returns an empty string for a missing key, so a row never shows null.
		viewHolder.tvDate.setText(getItem(position).optString("hobbyDynamicCdate"));
		return convertView;
	}

	private class ViewHolder {
		TextView tvContent;
		TextView tvDate;
	}
}
