/*
 * Feeds LoanItemBean rows into a ListView from the loan_view_list_item layout, reusing inflated
 * rows through a ViewHolder stored as the plain tag. Each bind maps the loan status code to one of
 * the loan_status string resources and shows the approved amount when the status is 9. It falls
 * back to a fixed company string when the company is empty. The bean is also attached to the row
 * under R.id.number.
 */
package com.galdefen.business.help.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdefen.business.help.domain.LoanItemBean;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.List;

public class LoanListAdapter extends BaseAdapter {

	private List<LoanItemBean> listBean = new ArrayList<LoanItemBean>();

	private Context context;
	
	public LoanListAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * Stores the given list reference directly. A null list would make getCount throw, and callers
	 * need notifyDataSetChanged for the change to show.
	 */
	public void setContentData(List<LoanItemBean> dataList) {
		this.listBean = dataList;
	}

	@Override
	public int getCount() {
		return listBean.size();
	}

	@Override
	public LoanItemBean getItem(int position) {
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
					R.layout.loan_view_list_item, null);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.createrStatus = (TextView) convertView.findViewById(R.id.creater_status);
			viewHolder.unit = (TextView) convertView.findViewById(R.id.unit);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.itemId= (TextView) convertView.findViewById(R.id.number);
			viewHolder.itembatch= (TextView) convertView.findViewById(R.id.batch);
			viewHolder.money = (TextView) convertView.findViewById(R.id.money);
			viewHolder.itemStatus = (TextView) convertView.findViewById(R.id.item_status);
			// Remembers the layout-defined visibility of money so that each bind starts from it.
			viewHolder.moneyVisibility = viewHolder.money.getVisibility();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		int status = getItem(position).getItemStatus();
		// Restores that default first, so a recycled row from a status-9 item does not keep
		// showing the amount.
		viewHolder.money.setVisibility(viewHolder.moneyVisibility);
		// Codes 0 to 9 map to loan_status1 to loan_status10. Codes -1 to -6 map to
		// loan_status_fail1 to fail6, and -8 maps to loan_status_fail7. So -7, or any other value
		// such as 10, leaves the status text empty.
		if(status == 0){
			viewHolder.itemStatus.setText(context.getString(R.string.loan_status1));
		}else if(status == 1){
			viewHolder.itemStatus.setText(context.getString(R.string.loan_status2));
		}else if(status == 2){ 
			viewHolder.itemStatus.setText(context.getString(R.string.loan_status3));
		}else if(status == 3){
			viewHolder.itemStatus.setText(context.getString(R.string.loan_status4));
		}else if(status == 4){
			viewHolder.itemStatus.setText(context.getString(R.string.loan_status5));
		}else if(status == 5){
			viewHolder.itemStatus.setText(context.getString(R.string.loan_status6));
		}else if(status == 6){
			viewHolder.itemStatus.setText(context.getString(R.string.loan_status7));
		}else if(status == 7){
			viewHolder.itemStatus.setText(context.getString(R.string.loan_status8));
		}else if(status == 8){
			viewHolder.itemStatus.setText(context.getString(R.string.loan_status9));
		}else if(status == 9){
			viewHolder.itemStatus.setText(context.getString(R.string.loan_status10));
			viewHolder.money.setVisibility(View.VISIBLE);
		}else if(status == -1){
			viewHolder.itemStatus.setText(context.getString(R.string.loan_status_fail1));
		}else if(status == -2){
			viewHolder.itemStatus.setText(context.getString(R.string.loan_status_fail2));
		}else if(status == -3){
			viewHolder.itemStatus.setText(context.getString(R.string.loan_status_fail3));
		}else if(status == -4){
			viewHolder.itemStatus.setText(context.getString(R.string.loan_status_fail4));
		}else if(status == -5){
			viewHolder.itemStatus.setText(context.getString(R.string.loan_status_fail5));
		}else if(status == -6){
			viewHolder.itemStatus.setText(context.getString(R.string.loan_status_fail6));
		}else if(status == -8){
			viewHolder.itemStatus.setText(context.getString(R.string.loan_status_fail7));
		}else{
			viewHolder.itemStatus.setText("");
		}
		// getPersonCompany must be non-null. An empty company shows a fixed fallback string
		// instead of a blank field.
		if(getItem(position).getPersonCompany().equals("")){
			viewHolder.unit.setText("示例公司");
		}else{
			viewHolder.unit.setText(getItem(position).getPersonCompany());
		}
		viewHolder.name.setText(getItem(position).getPersonName());
		viewHolder.time.setText(getItem(position).getItemApplyTime());
		// Concatenating "" makes the value a String, so setText receives text.
		viewHolder.itemId.setText(getItem(position).getItemId() + "");
		viewHolder.money.setText(getItem(position).getItemApprovedMoney() + "");
		// This keyed tag sits beside the ViewHolder, which occupies the plain tag, so both can be
		// read from the same row view.
		convertView.setTag(R.id.number, getItem(position));
		return convertView;
	}
	private class ViewHolder {
        TextView name;
        TextView itemId;
        TextView createrStatus;
        TextView itembatch;
        TextView unit;
        TextView time;
        TextView money;
        TextView itemStatus;
        int moneyVisibility;
    }

}
