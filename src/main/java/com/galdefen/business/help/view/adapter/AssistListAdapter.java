/*
 * Feeds AssistItemBean rows into a ListView, using the assist_list_item layout and a ViewHolder
 * kept as the row's tag so recycled rows skip the findViewById calls. Each bind turns the numeric
 * item status into a string resource and shows the money field when the status is 3. It hides the
 * unit line when the unit name is empty. The bean is also attached to the row under R.id.number.
 */
package com.galdefen.business.help.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdefen.business.sys.domain.AssistItemBean;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.List;

public class AssistListAdapter extends BaseAdapter {

	private List<AssistItemBean> listBean =new ArrayList<AssistItemBean>();

	private Context context;

	public AssistListAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * Keeps the caller's list itself, not a copy. It must not be null, since getCount calls size
	 * on it, and callers must call notifyDataSetChanged afterwards.
	 */
	public void setContentData(List<AssistItemBean> dataList) {
		this.listBean = dataList;
	}

	@Override
	public int getCount() {
		return listBean.size();
	}

	@Override
	public AssistItemBean getItem(int position) {
		return listBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.assist_list_item, null);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.createrStatus = (TextView) convertView.findViewById(R.id.creater_status);
			viewHolder.unit = (TextView) convertView.findViewById(R.id.unit);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.itemId= (TextView) convertView.findViewById(R.id.number);
			viewHolder.money = (TextView) convertView.findViewById(R.id.money);
			// Records the layout's own visibility for money so every bind can restore it before
			// deciding on status 3.
			viewHolder.moneyVisibility = viewHolder.money.getVisibility();
			viewHolder.itemStatus = (TextView) convertView.findViewById(R.id.item_status);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		int status = getItem(position).getItemStatus();
		// Without this reset, a recycled row last used by a status-3 item would keep showing money
		// for any other status.
		viewHolder.money.setVisibility(viewHolder.moneyVisibility);
		// The status codes 0 to 3 map to apply_process1 to apply_process4, and -1 and -2 map to
		// the two fail strings. Any other code, such as 4, shows empty text.
		if(status == 0){
			viewHolder.itemStatus.setText(context.getString(R.string.apply_process1));
		}else if(status == 1){
			viewHolder.itemStatus.setText(context.getString(R.string.apply_process2));
		}else if(status == 2){
			viewHolder.itemStatus.setText(context.getString(R.string.apply_process3));
		}else if(status == 3){
			viewHolder.itemStatus.setText(context.getString(R.string.apply_process4));
			viewHolder.money.setVisibility(View.VISIBLE);
		}else if(status == -1){
			viewHolder.itemStatus.setText(context.getString(R.string.apply_process_fail1));
		}else if(status == -2){
			viewHolder.itemStatus.setText(context.getString(R.string.apply_process_fail2));
		}else{
			viewHolder.itemStatus.setText("");
		}
		
		viewHolder.name.setText(getItem(position).getPersonName());
		// Appends the literal text "person s" to the status value.
		viewHolder.createrStatus.setText(getItem(position).getPersonStatus() + "person s");
		viewHolder.time.setText(getItem(position).getItemTime());
		viewHolder.itemId.setText(getItem(position).getItemId());
		String unit = getItem(position).getPersonUnitName();
		// getPersonUnitName must not return null, because equals is called on it.
		if(unit.equals("")){
			viewHolder.unit.setVisibility(View.GONE);
		}else{
			// VISIBLE is set again here because a recycled row may have been hidden for an earlier
			// item.
			viewHolder.unit.setVisibility(View.VISIBLE);
			viewHolder.unit.setText(unit);
		}
		viewHolder.money.setText(getItem(position).getItemMoney() + "");
		convertView.setTag(R.id.number, getItem(position));
		return convertView;
	}
	private class ViewHolder {
        TextView name;
        TextView itemId;
        TextView createrStatus;
        TextView unit;
        TextView time;
        TextView money;
        TextView itemStatus;
        int moneyVisibility;
     }

}
