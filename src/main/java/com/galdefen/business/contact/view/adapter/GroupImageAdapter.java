/*
 * Shows images from the public list of URLs, loading each through ImageLoaderHelper with a default
 * placeholder.
 */
package com.galdefen.business.contact.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galdefen.base.util.ImageLoaderHelper;
import com.galdefen.wisco.R;

import java.util.ArrayList;

/**
 * 群组图片集适配器：list 中为图片完整地址，位置即序号
 */
public class GroupImageAdapter extends BaseAdapter {
	private Activity act;
	/**
	 * Callers fill this list directly and then notify the adapter; it starts empty.
	 */
	public ArrayList<String> list = new ArrayList<String>();

	public GroupImageAdapter(Activity act) {
		this.act = act;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(act).inflate(R.layout.list_group_image_item, parent, false);
		}
		// The root of the inflated row must itself be an ImageView, because the row view is cast
		// directly.
		ImageLoaderHelper.displayBasePic(getItem(position), (ImageView) convertView, R.drawable.base_default_img);
		return convertView;
	}
}
