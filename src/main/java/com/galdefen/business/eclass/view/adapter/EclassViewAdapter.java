/*
 * Binds EclassBean items into rows of eclass_search_list_item, showing each item's name, release
 * time, type and formatted download count. It wires no actions or click listeners. Every row shows
 * the default picture whatever the item's image path. Row views are reused through a ViewHolder
 * stored as the row tag, and setContentData replaces the list by reference.
 */
package com.galdefen.business.eclass.view.adapter;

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

public class EclassViewAdapter extends BaseAdapter {

	private Context context;
	private List<EclassBean> listBean = new ArrayList<EclassBean>();
	
	public EclassViewAdapter(Context context){
		this.context = context;
	}
	
	public void setContentData(List<EclassBean> listBean){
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
		// Every row reports id 0, so ids carry no meaning here.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				
				convertView = LayoutInflater.from(context).inflate(
						R.layout.eclass_search_list_item, null);
				viewHolder.img = (ImageView) convertView.findViewById(R.id.eclass_file_pic_iv);
				viewHolder.titleTV = (TextView) convertView.findViewById(R.id.eclass_file_name_tv);
				viewHolder.viewTag = (TextView) convertView.findViewById(R.id.eclass_view_tag);
				viewHolder.timeTV = (TextView) convertView.findViewById(R.id.eclass_file_time_tv);
				viewHolder.typeTV = (TextView) convertView.findViewById(R.id.eclass_file_type_tv);
				viewHolder.numTV = (TextView) convertView.findViewById(R.id.eclass_file_num_tv);
				
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
				// The default picture is set on each bind, so new and recycled rows always show
				// the same image.
				viewHolder.img.setImageResource(R.drawable.eclassroom_default);
				viewHolder.titleTV.setText(getItem(position).getFolderName());
				viewHolder.timeTV.setText(getItem(position).getReleaseTime());
				viewHolder.typeTV.setText(getItem(position).getFolderTypeName());
				// R.string.down_num is filled with the item's count through String.format, which
				// uses the device's default locale.
				viewHolder.numTV.setText(String.format(context.getResources().getString(R.string.down_num), getItem(position).getFolderdouwNum()));
				// The bean is also stored on the row under eclass_file_name_tv, so an item-click
				// listener can read it from the row without looking it up by position.
				convertView.setTag(R.id.eclass_file_name_tv, getItem(position));
		return convertView;
	}

	private class ViewHolder {
		ImageView img;
		TextView titleTV, viewTag, timeTV, typeTV, numTV;
	}

}
