/*
 * Adapts MailboxBean question-and-answer entries for a ListView. Each row shows the asker's avatar
 * and name, the question type, read count, time, and short question and answer text.
 * setContentData supplies the list, and getView reuses row views through a ViewHolder. Avatars
 * load with Universal Image Loader using options built in each constructor.
 */
package com.galdefen.business.contact.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdefen.base.Common;
import com.galdefen.base.widget.CircleImageView;
import com.galdefen.business.contact.domain.MailboxBean;
import com.galdefen.wisco.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MailListAdapter extends BaseAdapter {
	private List<MailboxBean> mailListItems = new ArrayList<MailboxBean>();

	private Context context;
	private Activity activity;

	private String catid;
	private String name;

	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	public MailListAdapter(Context context) {
		this.context = context;

		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.base_default_img) // 设置图片Uri为空的时候显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build(); // 创建配置过得DisplayImageOption对象

	}

	/**
	 * Works like the one-argument constructor but also keeps catid.
	 */
	public MailListAdapter(Context context, String catid) {
		this.context = context;
		this.catid = catid;

		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.base_default_img) // 设置图片Uri为空的时候显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build(); // 创建配置过得DisplayImageOption对象

	}

	/**
	 * Replaces the list reference without notifying, so call notifyDataSetChanged afterwards to
	 * redraw; the list must not be null because getCount reads its size.
	 */
	public void setContentData(List<MailboxBean> listBean) {
		this.mailListItems = listBean;
	}

	@Override
	public int getCount() {
		return mailListItems.size();
	}

	@Override
	public MailboxBean getItem(int position) {
		return mailListItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.mailbox_list_item, null);

			viewHolder.userIcon = (CircleImageView) convertView
					.findViewById(R.id.user_icon);

			viewHolder.userName = (TextView) convertView
					.findViewById(R.id.creater_name);

			viewHolder.releaseType = (TextView) convertView
					.findViewById(R.id.release_type);

			viewHolder.readNum = (TextView) convertView
					.findViewById(R.id.read_num);

			viewHolder.releaseTime = (TextView) convertView
					.findViewById(R.id.release_time);

			viewHolder.troubleContent = (TextView) convertView
					.findViewById(R.id.trouble_brief);

			viewHolder.responseContent = (TextView) convertView
					.findViewById(R.id.response_brief);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 头像
		imageLoader.displayImage(Common.COMMON_PATH_FILE + "/"
				+ getItem(position).getItemQCreaterPic(), viewHolder.userIcon, options);

		// 用户名
		String name;
		// An empty creator name falls back to the generic label before the suffix is appended: an
		// empty name gives "员工的提问", while a name A gives "A的提问".
		if (getItem(position).getItemQCreaterName().equals("")) {
			name="员工";
		}else{
			name=getItem(position).getItemQCreaterName();
		}
		viewHolder.userName.setText(name+"的提问");

		// 提问类型
		viewHolder.releaseType.setText(getItem(position).getItemQTypeName());

		// 浏览量
		viewHolder.readNum.setText("浏览量：" + getItem(position).getItemQNum());

		// 提问时间
		viewHolder.releaseTime.setText(getItem(position).getItemQCreateTime());

		// 提问内容
		String askcontent = getItem(position).getItemQContent();
		// The text is parsed as HTML, so markup in it renders as styled text rather than literal
		// tags; the reply below is handled the same way.
		viewHolder.troubleContent.setText(Html.fromHtml(askcontent));

		// 回复内容
		String replycontent = getItem(position).getItemAContent();
		viewHolder.responseContent.setText(Html.fromHtml(replycontent));


		// A keyed tag leaves the ViewHolder tag in place, so click handlers can fetch the
		// MailboxBean from the row view.
		convertView.setTag(R.id.trouble_brief, getItem(position));

		return convertView;
	}

	/**
	 * Holds the seven widgets, looked up once per inflated row.
	 */
	private class ViewHolder {

		public CircleImageView userIcon;

		public TextView userName;
		public TextView releaseType;

		public TextView readNum;
		public TextView releaseTime;

		public TextView troubleContent;
		public TextView responseContent;
	}
}
