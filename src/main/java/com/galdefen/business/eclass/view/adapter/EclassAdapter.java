/*
 * Binds a list of EclassBean items into rows of eclass_main_list_item and reuses row views through
 * a ViewHolder stored as the row tag. The tag passed to the constructor picks the mode: 1 shows
 * and enables the view action and hides the favour action, and 0 does the reverse. All four action
 * areas share one click listener. Each area, and the row itself, carries the row's bean under the
 * key R.id.eclass_file_name_tv, so the listener can tell which item was tapped. The list is held
 * by reference, so callers change it and then call refresh.
 */
package com.galdefen.business.eclass.view.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdefen.base.Common;
import com.galdefen.base.util.ImageLoaderHelper;
import com.galdefen.business.sys.domain.EclassBean;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.List;

public class EclassAdapter extends BaseAdapter {

	private Context context;
	private View.OnClickListener clicker;
	private int tag;
	/**
	 * The constructor replaces this empty list with the caller's list, so this initial value never
	 * reaches getCount.
	 */
	private List<EclassBean> listBean = new ArrayList<EclassBean>();
	
	public EclassAdapter(Context context, View.OnClickListener l, int tag, List<EclassBean> list){
		this.context = context;
		this.clicker = l;
		this.tag = tag;
		this.listBean = list;
	}
	
	public void refresh(){
		notifyDataSetChanged();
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
		// Every row reports id 0, so position ids carry no meaning for this adapter.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		// The shared listener is attached only when a row is inflated. A recycled row keeps its
		// listeners, and only its contents and tags are rebound below.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			
			convertView = LayoutInflater.from(context).inflate(
					R.layout.eclass_main_list_item, null);
			viewHolder.favorLL = (LinearLayout) convertView.findViewById(R.id.eclass_favor_ll);
			viewHolder.favorLL.setOnClickListener(clicker);
			viewHolder.viewLL = (LinearLayout) convertView.findViewById(R.id.eclass_view_ll);
			viewHolder.viewLL.setOnClickListener(clicker);
			viewHolder.downLL = (LinearLayout) convertView.findViewById(R.id.eclass_down_ll);
			viewHolder.downLL.setOnClickListener(clicker);
			viewHolder.remarkLL = (LinearLayout) convertView.findViewById(R.id.eclass_remark_ll);
			viewHolder.remarkLL.setOnClickListener(clicker);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.eclass_file_pic_iv);
			viewHolder.titleTV = (TextView) convertView.findViewById(R.id.eclass_file_name_tv);
			viewHolder.viewTag = (TextView) convertView.findViewById(R.id.eclass_view_tag);
			viewHolder.timeTV = (TextView) convertView.findViewById(R.id.eclass_file_time_tv);
			viewHolder.typeTV = (TextView) convertView.findViewById(R.id.eclass_file_type_tv);
			viewHolder.numTV = (TextView) convertView.findViewById(R.id.eclass_file_num_tv);
			viewHolder.iv_collection = (ImageView) convertView.findViewById(R.id.iv_collection);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// With any tag other than 0 or 1, the two areas keep whatever state a recycled row last
		// had, or the layout's defaults on a new row.
		if (tag == 1) {
			viewHolder.viewLL.setVisibility(View.VISIBLE);
			// 修改可点击属性
			viewHolder.viewLL.setEnabled(true);
			viewHolder.favorLL.setVisibility(View.GONE);
			// 修改可点击属性
			viewHolder.favorLL.setEnabled(false);
		} else if (tag == 0) {
			viewHolder.favorLL.setVisibility(View.VISIBLE);
			// 修改可点击属性
			viewHolder.favorLL.setEnabled(true);
			viewHolder.viewLL.setVisibility(View.GONE);
			// 修改可点击属性
			viewHolder.viewLL.setEnabled(false);
		}
		// An empty image path shows eclassroom_default. Any other path is joined to
		// Common.COMMON_PATH with a slash and loaded, with the same drawable passed as the
		// placeholder.
		if ("".equals(getItem(position).geteClassImgpath())) {
			viewHolder.img.setImageResource(R.drawable.eclassroom_default);
		} else {
			Log.e("msg", getItem(position).geteClassImgpath());
			ImageLoaderHelper.displayBasePic(Common.COMMON_PATH + "/"+ getItem(position).geteClassImgpath(),
					viewHolder.img,R.drawable.eclassroom_default);
		}
		if (getItem(position).isCollection()) {
			viewHolder.iv_collection.setImageResource(R.drawable.eclass_like);
		} else {
			viewHolder.iv_collection.setImageResource(R.drawable.eclass_no_like);
		}
		viewHolder.titleTV.setText(getItem(position).getFolderName());
		viewHolder.timeTV.setText(getItem(position).getReleaseTime());
		viewHolder.typeTV.setText(getItem(position).getFolderTypeName());
		// R.string.down_num is used as a format pattern and filled with the item's download count.
		viewHolder.numTV.setText(String.format(context.getResources().getString(R.string.down_num), getItem(position).getFolderdouwNum()));
		// These tags are rebound on every call, so a recycled row never hands the listener the
		// bean it showed before.
		viewHolder.viewLL.setTag(R.id.eclass_file_name_tv, getItem(position));
		viewHolder.favorLL.setTag(R.id.eclass_file_name_tv, getItem(position));
		viewHolder.downLL.setTag(R.id.eclass_file_name_tv, getItem(position));
		viewHolder.remarkLL.setTag(R.id.eclass_file_name_tv, getItem(position));
		convertView.setTag(R.id.eclass_file_name_tv, getItem(position));
		return convertView;
	}

	/**
	 * Caches a row's child views, so findViewById runs only once for each inflated row.
	 */
	private class ViewHolder {
		LinearLayout viewLL, favorLL, remarkLL, downLL;
		ImageView img,iv_collection;
		TextView titleTV, viewTag, timeTV, typeTV, numTV;
	}
}
