/*
 * Lists system messages, with each row showing the title, content and date of the bean at its
 * position. The list is given at construction and kept by reference. Rows are recycled through a
 * holder in the view's tag, and each row also carries its bean under a separate tag key.
 */
package com.galdefen.business.sys.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdefen.business.sys.domain.SysMsgBean;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.List;

public class SysMsgAdapter extends BaseAdapter {

	private Context context;
	private List<SysMsgBean> listBean = new ArrayList<SysMsgBean>();
	public SysMsgAdapter(Context context,List<SysMsgBean> listBean) {
		this.context = context;
		this.listBean = listBean;
	}
	
	@Override
	public int getCount() {
		return listBean.size();
	}

	@Override
	public SysMsgBean getItem(int position) {
		return listBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		// Inflation and the three lookups happen only for a new row; a recycled row gets its
		// holder back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.sys_msg_list_item, null);
			viewHolder.msgTime = (TextView) convertView.findViewById(R.id.sys_msg_time_tv);
			viewHolder.msgInfo = (TextView) convertView.findViewById(R.id.sys_msg_content_tv);
			viewHolder.sys_msg_title = (TextView) convertView.findViewById(R.id.sys_msg_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SysMsgBean bean = getItem(position);
		viewHolder.msgInfo.setText(bean.getMessageContent());
		viewHolder.msgTime.setText(bean.getMessageDate());
		viewHolder.sys_msg_title.setText(bean.getMessageTitle());
		// The bean is stored under the _id key, so a click handler can read the message without
		// clashing with the holder in the plain tag.
		convertView.setTag(R.id._id, getItem(position));
		return convertView;
	}

	private class ViewHolder {
		TextView msgTime;
		TextView msgInfo;
		TextView sys_msg_title;
	}	
}
