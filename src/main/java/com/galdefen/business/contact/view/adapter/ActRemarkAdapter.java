/*
 * Fills each row of an activity remark list with the commenter's avatar, name, unit, time and
 * text, plus an optional grid of attached pictures. For a row with pictures, getView creates a new
 * ActRemarkImageAdapter for the row's GridView and hands it the full picture URLs 100 ms later
 * through a Handler, so the grid stays empty until then. Tapping a grid cell reaches the shared
 * click listener, which reads the URLs back from that grid's adapter and opens
 * PhotoViewPagerActivity at the tapped index.
 */
package com.galdefen.business.contact.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdefen.base.Common;
import com.galdefen.base.util.UtilMethod;
import com.galdefen.base.widget.gallery.photoview.PhotoViewPagerActivity;
import com.galdefen.business.contact.domain.ActBean;
import com.galdefen.wisco.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ActRemarkAdapter extends BaseAdapter {

	private Context context;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.base_user_icon)
			.cacheInMemory(true).cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	private List<ActBean> listBean = new ArrayList<ActBean>();
	/** 图片的单击响应事件 */
	private AdapterView.OnItemClickListener imageItemclicklistener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View imgView,
				int postion, long arg3) {
			// The cast holds because getView gives every picture grid an ActRemarkImageAdapter;
			// the extras carry all URLs under "piclist" and the tapped cell position under
			// "order".
			ActRemarkImageAdapter adp = (ActRemarkImageAdapter) adapterView
					.getAdapter();
			Intent ta = new Intent(context,
					PhotoViewPagerActivity.class);
			ta.putStringArrayListExtra("piclist", adp.getImageData());
			ta.putExtra("order", postion);
			context.startActivity(ta);

		}
	};
	/**
	 * Keeps the caller's list without copying or notifying; a null list makes getCount throw.
	 */
	public void setContentData(List<ActBean> data) {
		this.listBean = data;
	}

	public ActRemarkAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return listBean.size();
	}

	@Override
	public ActBean getItem(int position) {
		return listBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated and its views are looked up once; a recycled row gets its holder
		// back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.unionact_remark_list_item, null);
			viewHolder.picGV = (GridView) convertView
					.findViewById(R.id.act_remark_pic);
			viewHolder.userPic = (ImageView) convertView
					.findViewById(R.id.act_remarker_iv);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.act_remarker_name);
			viewHolder.unit = (TextView) convertView
					.findViewById(R.id.act_remark_from);
			viewHolder.time = (TextView) convertView
					.findViewById(R.id.act_remark_time);
			viewHolder.content = (TextView) convertView
					.findViewById(R.id.act_remark_content_tv);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String userPic = Common.COMMON_PATH_FILE + "/"
				+ getItem(position).getActRemarkCreaterPic();
		String remarkPics = getItem(position).getActRemarkPic();
		List<String> picList = UtilMethod.strToArrayList(remarkPics);
		// A null or empty picture list hides the grid with GONE, so it takes no space in the row.
		if (picList != null && picList.size() > 0) {
			viewHolder.picGV.setVisibility(View.VISIBLE);
			final ActRemarkImageAdapter imageAdapter = new ActRemarkImageAdapter(
					context, viewHolder.picGV);
			viewHolder.picGV.setAdapter(imageAdapter);
			viewHolder.picGV.setOnItemClickListener(imageItemclicklistener);
			// Each stored name gets COMMON_PATH_FILE and "/" in front to form its URL, e.g.
			// "p1.jpg" becomes COMMON_PATH_FILE + "/p1.jpg".
			final ArrayList<String> images = new ArrayList<String>();
			for (int i = 0; i < picList.size(); i++) {
				String path = Common.COMMON_PATH_FILE + "/"
						+ picList.get(i);
				images.add(path);
			}
			// The Handler posts to the looper of the thread running getView; after 100 ms
			// setImageData also sets the grid's column count before the redraw.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					imageAdapter.setImageData(images);
					imageAdapter.notifyDataSetChanged();
				}
			},100);
		} else {
			viewHolder.picGV.setVisibility(View.GONE);
		}
		imageLoader.displayImage(userPic, viewHolder.userPic, options);
		viewHolder.title.setText(getItem(position).getActRemarkCreaterName());
		// The remark time must not be null here, since length() is called on it.
		Log.e("", getItem(position).getActRemarkTime()+" length "+getItem(position).getActRemarkTime().length());
		// Needs at least 16 characters; for text in "yyyy-MM-dd HH:mm:ss" form it keeps characters
		// 5 to 15, the "MM-dd HH:mm" part, and drops the year and seconds.
		String time = getItem(position).getActRemarkTime().substring(5, 16);
		viewHolder.time.setText(time);
		viewHolder.content.setText(getItem(position).getActRemarkContent());
		String unit = getItem(position).getActRemarkCreaterUnit();
		// A null or empty unit falls back to a fixed text, so a recycled row never keeps the
		// previous row's unit.
		if (unit != null && !unit.equals("")) {
			viewHolder.unit.setText("来自" + unit);
		}else {
			viewHolder.unit.setText("来自测试账户");
		}
		// Stores the bean on the row under R.id.act_title, apart from the ViewHolder tag.
		convertView.setTag(R.id.act_title, getItem(position));
		return convertView;
	}

	private class ViewHolder {
		TextView title;
		TextView unit;
		ImageView userPic;
		TextView content;
		TextView time;
		GridView picGV;
	}
}
