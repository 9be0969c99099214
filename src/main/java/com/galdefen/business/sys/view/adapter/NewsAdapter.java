/*
 * Builds the rows of a news list, each with a title, a creation time and a thumbnail. The caller
 * passes the items through setContentData. getView reuses recycled rows through a holder kept in
 * the row's tag, then chooses the image per item: a fixed drawable when the loan tag is 1, the
 * placeholder when no picture is set, and otherwise a file under the common path loaded by the
 * shared image loader.
 */
package com.galdefen.business.sys.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdefen.base.Common;
import com.galdefen.business.sys.domain.NewsBean;
import com.galdefen.wisco.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends BaseAdapter {

	private Context context;
	private ImageLoader imageLoader;
	/**
	 * One set of display options serves every row: the placeholder for an empty URI, memory and
	 * disc caching, and RGB_565 bitmaps at two bytes per pixel.
	 */
	private DisplayImageOptions options;
	private List<NewsBean> listBean = new ArrayList<NewsBean>();
	private String imgType;

	public NewsAdapter(Context context) {
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.news_default_bg).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		this.context = context;
	}

	public void setContentData(List<NewsBean> listBean) {
		this.listBean = listBean;
	}

	@Override
	public int getCount() {
		return listBean.size();
	}

	@Override
	public NewsBean getItem(int position) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.news_info_list_item, null);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.title);
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.info_time);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.info_pic);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String loanImg = "drawable://2130837830";
		if (getItem(position).getLoanTag() == 1) {//是民情贷款
			imageLoader.displayImage(loanImg, viewHolder.img, options);
		} else {
			String infoFile = getItem(position).getInfoPic();
			if (infoFile == null || "".equals(infoFile)) {
				viewHolder.img.setImageResource(R.drawable.news_default_bg);
			} else {
				// The picture field can hold several names separated by commas, and only the first
				// is shown; for example, "a.jpg,b.jpg" loads Common.COMMON_PATH_FILE + "/a.jpg".
				infoFile = infoFile.split(",")[0];
				imageLoader.displayImage(Common.COMMON_PATH_FILE + "/" + infoFile, viewHolder.img, options);
			}
		}
		viewHolder.tvTitle.setText(getItem(position).getInfoTitle());
		viewHolder.tvTime.setText(getItem(position).getInfoCreatetime());
		// The item is stored under its own key, so a click handler can read it from the row while
		// the plain tag still holds the holder.
		convertView.setTag(R.id.info_time, getItem(position));
		return convertView;
	}

	private class ViewHolder {
		TextView tvTitle;
		TextView tvTime;
		ImageView img;
	}
}
