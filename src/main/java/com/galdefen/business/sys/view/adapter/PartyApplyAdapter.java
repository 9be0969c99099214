/*
 * Fills a list from the objects in a JSON array, inflating one row layout per position. Each row
 * is tagged with its JSON object so other code can read it. Rows are recycled through a holder
 * kept in the view's tag, which collects the text views for name, status, unit, time, number,
 * money and item status.
 */
package com.galdefen.business.sys.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdefen.wisco.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class PartyApplyAdapter extends BaseAdapter {

	private Context context;
	private JSONArray jArray;

	public PartyApplyAdapter(Context context) {
		this.context = context;
		jArray = new JSONArray();
	}

	public void setData(JSONArray jArray) {
		this.jArray = jArray;
	}

	@Override
	public int getCount() {
		// A null array passed to setData gives zero rows here instead of a NullPointerException.
		return jArray != null ? jArray.length() : 0;
	}

	@Override
	public JSONObject getItem(int position) {
		// optJSONObject returns null rather than throwing when the position is out of range or the
		// entry is not an object.
		return jArray.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			ViewHolder viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.assist_list_item, null);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.createrStatus = (TextView) convertView.findViewById(R.id.creater_status);
			viewHolder.unit = (TextView) convertView.findViewById(R.id.unit);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.itemId = (TextView) convertView.findViewById(R.id.number);
			viewHolder.money = (TextView) convertView.findViewById(R.id.money);
			viewHolder.itemStatus = (TextView) convertView.findViewById(R.id.item_status);
			convertView.setTag(viewHolder);
		} else {
			ViewHolder holder = (ViewHolder) convertView.getTag();
		}
		JSONObject obj = getItem(position);
		convertView.setTag(R.id._dataholder, getItem(position));
		return convertView;
	}

	private class ViewHolder {
		TextView itemId;
		TextView name;
		TextView unit;
		TextView createrStatus;
		TextView time;
		TextView money;
		TextView itemStatus;
	}
}
