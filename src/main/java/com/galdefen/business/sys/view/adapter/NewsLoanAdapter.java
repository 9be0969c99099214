/*
 * Builds the rows of a loan table whose first row is a column header. getView reuses rows through
 * a holder in the tag. Position 0 gets a highlighted background and fixed labels for number, name,
 * gender and unit. Every other position shows its index as the number and the item's own fields.
 */
package com.galdefen.business.sys.view.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdefen.business.help.domain.LoanPubBean;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.List;

public class NewsLoanAdapter extends BaseAdapter {

	private Context context;
	private List<LoanPubBean> listBean = new ArrayList<LoanPubBean>();

	public NewsLoanAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The caller's list is kept by reference. The fields of entry 0 are never shown, because that
	 * row always carries the header labels.
	 */
	public void setContentData(List<LoanPubBean> listBean) {
		this.listBean = listBean;
	}

	@Override
	public int getCount() {
		return listBean.size();
	}

	@Override
	public LoanPubBean getItem(int position) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.news_loan_list_item, null);
			viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.news_loan_list_item_ll);
			viewHolder.num = (TextView) convertView.findViewById(R.id.loan_num);
			viewHolder.name = (TextView) convertView.findViewById(R.id.loan_name);
			viewHolder.gender = (TextView) convertView.findViewById(R.id.loan_gender);
			viewHolder.unit = (TextView) convertView.findViewById(R.id.loan_unit);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (position == 0) {
			viewHolder.layout.setBackgroundResource(R.color.msg_color);
			viewHolder.num.setText("序号");
			viewHolder.name.setText("姓名");
			viewHolder.gender.setText("性别");
			viewHolder.unit.setText("单位");
		} else {
			// The number column shows the raw position, so with the header at 0, the first data
			// row is numbered 1 and the fifth is numbered 5.
			viewHolder.num.setText(position + "");
			viewHolder.name.setText(getItem(position).getName());
			viewHolder.gender.setText(getItem(position).getGender());
			viewHolder.unit.setText(getItem(position).getUnit());
		}
		// Every row, the header included, stores its item under a separate key, so listeners can
		// read it without touching the holder tag.
		convertView.setTag(R.id.loan_num, getItem(position));
		Log.v("XX", "position" + position);
		return convertView;
	}

	private class ViewHolder {
		TextView num;
		TextView name;
		TextView gender;
		TextView unit;
		LinearLayout layout;
	}

}
