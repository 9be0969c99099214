/*
 * Supplies news list rows, each showing a NewsBean's title, abstract and first image. The caller
 * hands in the list through setContentData. getView reuses rows through a ViewHolder kept as the
 * view tag and loads images with the shared ImageLoader, using the options built in the
 * constructor.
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

public class InfoContentAdapter extends BaseAdapter {

	private Context context;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private List<NewsBean> listBean = new ArrayList<NewsBean>();
	private DisplayImageOptions options;
	private String imgType;

	public InfoContentAdapter(Context cnt, String type) {
		context = cnt;
		imgType = type;
		if ("5".equals(imgType)) {
			// The options show base_default_img for an empty URI, cache in memory and on disc, and
			// decode as RGB_565, which uses 2 bytes per pixel.
			options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.base_default_img)
					.cacheInMemory(true).cacheOnDisc(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		} else {
			options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.base_default_img)
					.cacheInMemory(true).cacheOnDisc(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}
	}

	/**
	 * Replaces the list reference without notifying observers, so the caller must call
	 * notifyDataSetChanged to update the rows already shown; passing null makes getCount throw.
	 */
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
		ViewHolder viewHolder;
		// The layout is inflated and its child views looked up only for a new row; recycled rows
		// get their holder back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.base_sys_info_list_items, null);
			// 获得对象
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.title);
			viewHolder.tvAbstract = (TextView) convertView
					.findViewById(R.id.info_abstract);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
			// 设置Tag
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String imageUrl = this.getItem(position).getInfoFile();
		// infoFile may list several files separated by commas, and only the first is shown.
		// "a.jpg,b.jpg" loads Common.COMMON_PATH + "/a.jpg", while ",b.jpg" gives an empty first
		// entry and falls back to the default drawable.
		if (imageUrl != null && !"".equals(imageUrl)) {
			imageUrl = imageUrl.split(",")[0];
		}
		if (imageUrl != null && !"".equals(imageUrl)) {
			imageLoader.displayImage(Common.COMMON_PATH + "/" + imageUrl,
					viewHolder.img, options);
		} else {
			// A recycled row may still hold an earlier row's image, so the default is set
			// explicitly.
			if ("5".equals(imgType)) {
				viewHolder.img.setImageResource(R.drawable.base_default_img);
			} else {
				viewHolder.img.setImageResource(R.drawable.base_default_img);
			}
		}
		viewHolder.tvTitle.setText(this.getItem(position).getInfoTitle());
		viewHolder.tvAbstract.setText(this.getItem(position).getInfoAbstract());
		// Storing the bean under its own key leaves the holder tag intact and lets click handlers
		// read the row's NewsBean.
		convertView.setTag(R.id.info_abstract, this.getItem(position));
		return convertView;
	}

	private class ViewHolder {
		TextView tvTitle;
		TextView tvAbstract;
		ImageView img;
	}
}
