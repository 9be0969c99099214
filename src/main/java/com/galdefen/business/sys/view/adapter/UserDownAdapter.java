/*
 * Lists downloaded files, each row with a fixed icon, the file name, its release time, and view
 * and delete buttons. The one click listener passed to the constructor is attached to both buttons
 * in every row. Each button carries its item as a tag, so the listener finds out which file was
 * clicked by reading the tag of the clicked view. The caller supplies items through
 * setContentData, which keeps the list by reference.
 */
package com.galdefen.business.sys.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdefen.business.sys.domain.EclassBean;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.List;

public class UserDownAdapter extends BaseAdapter {

	private Context context;
	private List<EclassBean> listBean = new ArrayList<EclassBean>();
	private String imgType;
	private View.OnClickListener clicker;

	public UserDownAdapter(Context context,View.OnClickListener clicker) {
		this.context = context;
		this.clicker = clicker;
	}

	public void setContentData(List<EclassBean> listBean) {
		this.listBean = listBean;
	}

	@Override
	public int getCount() {
		return listBean.size();
	}

	@Override
	public EclassBean getItem(int position) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.user_down_list_item, null);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.act_remarker_iv);
			viewHolder.titleTV = (TextView) convertView.findViewById(R.id.user_setting_down_filename_tv);
			viewHolder.timeTV = (TextView) convertView.findViewById(R.id.user_setting_down_time_tv);

			viewHolder.viewTV = (TextView) convertView.findViewById(R.id.user_setting_down_view_tv);
			viewHolder.deleteTV = (TextView) convertView.findViewById(R.id.user_setting_down_delete_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Listeners and tags are set on every bind, not only at inflation, because a recycled row
		// now shows a different item and its buttons must point at that item.
		viewHolder.viewTV.setOnClickListener(clicker);
		viewHolder.deleteTV.setOnClickListener(clicker);
		viewHolder.img.setImageResource(R.drawable.eclass_down_bg);
		viewHolder.titleTV.setText(getItem(position).getFileName());
		viewHolder.timeTV.setText(getItem(position).getReleaseTime());
		// Both buttons use the same tag key, so one lookup in the listener works for either
		// button.
		viewHolder.viewTV.setTag(R.id.user_setting_down_filename_tv, getItem(position));
		viewHolder.deleteTV.setTag(R.id.user_setting_down_filename_tv, getItem(position));
		convertView.setTag(R.id.eclass_file_name_tv, getItem(position));
		return convertView;
	}

	private class ViewHolder {
		TextView titleTV;
		TextView timeTV;
		TextView viewTV;
		TextView deleteTV;
		ImageView img;
	}
}
