/*
 * An adapter with no rows. getCount returns 0, so a list using it never asks getView for a row;
 * getItem gives null and getItemId echoes the position.
 */
package com.galdefen.business.sys.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 个人中心列表适配器（当前没有列表项）
 */
public class UserListViewAdapter extends BaseAdapter {

	private Context context;

	public UserListViewAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
}
