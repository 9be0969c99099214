/*
 * Shows a single-choice list of named items in which only the row at currIndex shows its selection
 * mark. setCurr stores a new index and calls notifyDataSetChanged, so the list rebinds and the
 * mark moves to the stored row.
 */
package com.galdefen.business.sys.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdefen.business.sys.domain.CCBean;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.List;

public class SimpleSelectAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Java sets this to 0 by default, so the first row is marked until setCurr is called. An index
	 * outside the list marks no row.
	 */
	int currIndex;
	List<CCBean> listBean = new ArrayList<CCBean>();

	public SimpleSelectAdapter(Context context, List<CCBean> listBean) {
		this.context = context;
		this.listBean = listBean;
	}

	public void setCurr(int currIndex){
		this.currIndex = currIndex;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return listBean.size();
	}

	@Override
	public CCBean getItem(int position) {
		return listBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.base_simple_list_item, null);
			holder.mTitle = (TextView) convertView.findViewById(R.id.text_title);
			holder.mSel = (ImageView) convertView.findViewById(R.id.img_sel);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CCBean bean = getItem(position);
		if(currIndex == position){
			holder.mSel.setVisibility(View.VISIBLE);
		}
		else{
			// INVISIBLE keeps the mark's space, so titles stay aligned. This branch also clears
			// the mark on a recycled row that was selected before.
			holder.mSel.setVisibility(View.INVISIBLE);
		}
		holder.mTitle.setText(bean.getName());
		convertView.setTag(R.id.catid, bean);
		return convertView;
	}

	private class ViewHolder {
		TextView mTitle;
		ImageView mSel;
	}
}
