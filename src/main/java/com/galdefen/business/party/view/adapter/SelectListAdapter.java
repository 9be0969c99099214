/*
 * Adapts a list of UniversalSelectBean to single-text rows and attaches each row's bean to its
 * view.
 */
package com.galdefen.business.party.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdefen.business.sys.domain.UniversalSelectBean;
import com.galdefen.wisco.R;

import java.util.List;

/**
 * 选择对话框列表：每行显示名称，行视图以 R.id._dataholder 携带对应的选项
 */
public class SelectListAdapter extends BaseAdapter {

	private Context context;
	private List<UniversalSelectBean> listBean;

	public SelectListAdapter(Context context, List<UniversalSelectBean> listBean) {
		this.context = context;
		this.listBean = listBean;
	}

	@Override
	public int getCount() {
		return listBean.size();
	}

	@Override
	public UniversalSelectBean getItem(int position) {
		return listBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.lv_base_text, null);
		}
		UniversalSelectBean bean = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getName());
		// Tagging under R.id._dataholder lets a click handler read the option straight from the
		// clicked view. The tag is reset on every bind, so a recycled row never keeps a stale
		// option.
		convertView.setTag(R.id._dataholder, bean);
		return convertView;
	}
}
