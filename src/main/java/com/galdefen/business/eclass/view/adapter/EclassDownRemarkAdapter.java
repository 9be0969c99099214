/*
 * Binds EclassRemarkBean comments into rows of eclass_down_remark_list_item. Each row shows the
 * commenter's picture, name, unit, time and text. Row views are reused through a ViewHolder stored
 * as the row tag. Every field is rewritten on each bind, so recycled rows carry over none of the
 * previous item's data. setContentData replaces the list wholesale, and the adapter reads it by
 * reference.
 */
package com.galdefen.business.eclass.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdefen.base.Common;
import com.galdefen.base.util.ImageLoaderHelper;
import com.galdefen.business.sys.domain.EclassRemarkBean;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.List;

public class EclassDownRemarkAdapter extends BaseAdapter {

	private List<EclassRemarkBean> listBean = new ArrayList<EclassRemarkBean>();
	private Context context;

	public EclassDownRemarkAdapter(Context cnt) {
		this.context = cnt;
	}
	
	public void setContentData(List<EclassRemarkBean> listBean){
		this.listBean = listBean;
	}

	@Override
	public EclassRemarkBean getItem(int position) {
		return listBean.get(position);
	}

	@Override
	public int getCount() {
		return listBean.size();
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
					R.layout.eclass_down_remark_list_item, null);
			viewHolder.createrPic = (ImageView) convertView.findViewById(R.id.act_remarker_iv);
			viewHolder.name = (TextView) convertView.findViewById(R.id.act_remarker_name);
			viewHolder.unit = (TextView) convertView.findViewById(R.id.act_remark_from);
			viewHolder.time = (TextView) convertView.findViewById(R.id.act_remark_time);
			viewHolder.content = (TextView) convertView.findViewById(R.id.act_remark_content_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String picId = getItem(position).getPersonPic();
		// A null or empty picture id shows base_user_icon. Any other id is joined with a slash to
		// Common.COMMON_PATH_FILE, a different base from the one the class list uses for images,
		// with the same icon as the placeholder.
		if (picId != null && !"".equals(picId)) {
			ImageLoaderHelper.displayBasePic(Common.COMMON_PATH_FILE + "/" + picId, viewHolder.createrPic,R.drawable.base_user_icon);
		} else {
			viewHolder.createrPic.setImageResource(R.drawable.base_user_icon);
		}
		viewHolder.name.setText(getItem(position).getPersonName());
		viewHolder.time.setText(getItem(position).getTime());
		viewHolder.content.setText(getItem(position).getContent());
		String unit = getItem(position).getPersonUnit();
		// An empty unit shows a fixed fallback label, rather than a blank or the unit a recycled
		// row showed before.
		if(!unit.isEmpty()){
			viewHolder.unit.setText(unit);
		}else{
			viewHolder.unit.setText("测试帐号");
		}
		// The bean is stored on the row under act_remarker_name, so a click handler can read it
		// from the row itself.
		convertView.setTag(R.id.act_remarker_name, getItem(position));
		return convertView;
	}
	private class ViewHolder {
		ImageView createrPic;
		TextView name, unit,time, content;
	}
}
