/*
 * Shows loan process entries as a timeline, using the loan_apply_process_view layout with a
 * ViewHolder for row reuse. Position 0 is drawn as the current step: red text, the "current" icon
 * and a visible applyStatus. Every later position is drawn as history: darker text, the history
 * icon and a hidden status. The list may be null until setContentData is called, in which case the
 * adapter reports no rows.
 */
package com.galdefen.business.help.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdefen.business.help.domain.LoanItemBean;
import com.galdefen.wisco.R;

import java.util.List;

public class LoanProcessAdapter extends BaseAdapter {

	private List<LoanItemBean> listBean;
	private  int status = 0;

	private Context context;

	public LoanProcessAdapter(Context context) {
		this.context = context;
	}
	
	public void setStatus(int lstatus){
		this.status = lstatus;
	}
	
	/**
	 * Stores the caller's list without copying it and returns the same reference.
	 */
	public List<LoanItemBean>  setContentData(List<LoanItemBean> dataList) { 
		listBean = dataList;
		return dataList;
	}

	@Override
	public int getCount() {
		// The null check lets the adapter be attached to a ListView before any data arrives.
		return listBean == null ? 0 : listBean.size(); 
	}

	@Override
	public LoanItemBean getItem(int position) {
		return listBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.loan_apply_process_view, null);
			viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.loan_apply_process_ll);
			viewHolder.memo = (TextView) convertView.findViewById(R.id.loan_apply_process_memo_tv);
			viewHolder.time= (TextView) convertView.findViewById(R.id.loan_apply_process_time);
			viewHolder.status = (TextView) convertView.findViewById(R.id.loan_apply_process_status);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.loan_apply_process_memo_iv);
			convertView.setTag(viewHolder); 
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Only position 0 is treated as the current step, so the newest entry must come first in
		// the list.
		if(position== 0){
			viewHolder.layout.setVisibility(View.VISIBLE);
			viewHolder.memo.setTextColor(context.getResources().getColor(R.color.red_light));
			viewHolder.status.setTextColor(context.getResources().getColor(R.color.red_light));
			viewHolder.time.setTextColor(context.getResources().getColor(R.color.red_light));
			viewHolder.img.setBackgroundResource(R.drawable.loan_process_curr);
			viewHolder.memo.setText(getItem(position).getFlowContent() + "");
			viewHolder.time.setText(getItem(position).getCreateTime() + "");
			viewHolder.status.setVisibility(View.VISIBLE);
			viewHolder.status.setText(getItem(position).getApplyStatus() + "");
		}else{
			// Because rows are recycled, this branch resets the colours and icon that a former
			// position-0 row may have set. The status text is hidden with INVISIBLE so that its
			// space in the layout is kept.
			viewHolder.memo.setTextColor(context.getResources().getColor(R.color.black_light));
			viewHolder.img.setBackgroundResource(R.drawable.loan_process_history);
			viewHolder.memo.setText(getItem(position).getFlowContent() + "");
			viewHolder.time.setTextColor(context.getResources().getColor(R.color.black_light_two));
			viewHolder.time.setText(getItem(position).getCreateTime() + "");
			viewHolder.status.setVisibility(View.INVISIBLE);
		}
		
		// Attaches the bean under R.id.loan_apply_process_memo_tv, separate from the ViewHolder
		// stored as the plain tag.
		convertView.setTag(R.id.loan_apply_process_memo_tv, getItem(position));
		return convertView;
	}
	private class ViewHolder {
        LinearLayout layout;
        TextView memo;
        ImageView img;
        TextView time;
        TextView status;
	}
}
