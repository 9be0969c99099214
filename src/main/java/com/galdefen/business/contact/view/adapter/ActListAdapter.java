/*
 * Fills each row of an activity list from a list of ActBean items, and reuses inflated rows
 * through a ViewHolder kept in the view tag. getView first calls showInvisibleImage, which parses
 * the bean's begin and end times, picks the today or tomorrow badge, sets the status and sign-up
 * texts, and builds a two-line date label. getView then binds the cover image, the title and the
 * place. The parsed times and the label live in instance fields that each call overwrites, so they
 * only describe the row bound last.
 */
package com.galdefen.business.contact.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdefen.base.Common;
import com.galdefen.base.util.TimeUtil;
import com.galdefen.business.contact.domain.ActBean;
import com.galdefen.wisco.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class ActListAdapter extends BaseAdapter {

	private Context context;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.base_default_img)
			.cacheInMemory(true).cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	private List<ActBean> listBean = new ArrayList<ActBean>();
	/**
	 * Every begin and end time string must match this pattern, or DateTime.parse throws
	 * IllegalArgumentException out of getView.
	 */
	private DateTimeFormatter format = DateTimeFormat
			.forPattern("yyyy-MM-dd HH:mm:ss");
	private DateTime beginTime;
	private DateTime endTime;
	private DateTime currTime;
	private String weekString;
	private String stringOnPic;

	/**
	 * Keeps the caller's list itself rather than a copy, and does not notify, so a redraw needs
	 * notifyDataSetChanged; a null list makes getCount throw.
	 */
	public void setContentData(List<ActBean> data) {
		this.listBean = data;
	}

	public ActListAdapter(Context context) {
		this.context = context;
	}
	
	public ActListAdapter(Context context, String info) {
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
		// Every row reports id 0, so the ids carry no item identity.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated and its child views are looked up once; a recycled row gets them
		// back from its tag, so every view below is set again on each call.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.unionact_list_item, null);
			viewHolder.imgAct = (ImageView) convertView
					.findViewById(R.id.act_image);
			viewHolder.imgDate = (ImageView) convertView
					.findViewById(R.id.act_time_icon);
			viewHolder.tvDate = (TextView) convertView
					.findViewById(R.id.act_time);
			viewHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.act_title);
			viewHolder.tvPlace = (TextView) convertView
					.findViewById(R.id.act_place);
			viewHolder.tvStatus = (TextView) convertView
					.findViewById(R.id.act_status);
			viewHolder.tvJoinNum = (TextView) convertView
					.findViewById(R.id.act_join_num);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		showInvisibleImage(viewHolder, position);

		// The image field may hold several names separated by commas, and only the first is shown,
		// e.g. "a.jpg,b.jpg" loads COMMON_PATH_FILE + "/a.jpg".
		String infoFile = getItem(position).getActImage();
		if (infoFile != null && !"".equals(infoFile)) {
			infoFile = infoFile.split(",")[0];
		}

		// Checked again because a leading comma leaves an empty first name, e.g. ",b.jpg" gives ""
		// and falls back to the default drawable.
		if (infoFile != null && !"".equals(infoFile)) {
			imageLoader.displayImage(Common.COMMON_PATH_FILE + "/" + infoFile,
					viewHolder.imgAct, options);
		} else {
			viewHolder.imgAct.setImageResource(R.drawable.base_default_img);
		}
		viewHolder.tvTitle.setText(getItem(position).getActName());
		viewHolder.tvPlace.setText(getItem(position).getActAdd());
		// Stores the bean under the key R.id.act_title, apart from the ViewHolder tag, so code
		// holding the row view can read the item back.
		convertView.setTag(R.id.act_title, getItem(position));
		return convertView;
	}

	/**
	 * Binds the badge, status, join count and date label for one row; the return value is always
	 * 0.
	 */
	private int showInvisibleImage(ViewHolder vHolder, int position) {
		beginTime = DateTime.parse(getItem(position).getActBeTime(), format);
		endTime = DateTime.parse(getItem(position).getActEndTime(), format);
		currTime = DateTime.parse(
				TimeUtil.currentTime(System
						.currentTimeMillis()), format);
		// Day tip 1 picks the today drawable and 2 picks the tomorrow drawable; any other value
		// hides the badge with INVISIBLE, which keeps its space in the layout.
		int dayInfo = getItem(position).getActDayTip();
		if (1 == dayInfo) {
			//今天
			vHolder.imgDate.setImageResource(R.drawable.act_today);
			vHolder.imgDate.setVisibility(View.VISIBLE);
		} else if (2 == dayInfo) {
			vHolder.imgDate.setImageResource(R.drawable.act_tomo);
			vHolder.imgDate.setVisibility(View.VISIBLE);
		} else {
			vHolder.imgDate.setVisibility(View.INVISIBLE);
		}
		int currStatus = getItem(position).getActCurrStatus();
		// Written before the status check because the no-sign-up branch below replaces this text.
		vHolder.tvJoinNum.setText("已有" + getItem(position).getActjoinNum()
				+ "人报名参加");
		// For status 1 with sign-up needed, the join count is compared with
		// getActivityMobileImport(), e.g. 30 joined against 30 shows the full text and 29 shows
		// the open text. Sign-up value 2 replaces both texts, and any other value clears the
		// status.
		if (currStatus == 1) {
			if (getItem(position).getActisNeedSign() == 1) {//是	否   1是  2 否
				if (getItem(position).getActjoinNum() >= getItem(position)
						.getActivityMobileImport()) {
					vHolder.tvStatus.setText("报名人数已满");
				} else {
					vHolder.tvStatus.setText("火热报名中");
				}
			} else if (getItem(position).getActisNeedSign() == 2) {
				vHolder.tvStatus.setText("我参与，我开心");
				vHolder.tvJoinNum.setText("活动无需报名");
			} else {
				vHolder.tvStatus.setText("");
			}
		}else if (currStatus == 2){
			vHolder.tvStatus.setText("报名已截止");
		}else if (currStatus == 3) {
			vHolder.tvStatus.setText("活动开展中");
		}else if (currStatus == 4) {
			vHolder.tvStatus.setText("活动已结束");
		} else {////报名状态
			vHolder.tvStatus.setText("");
		}

		weekString = TimeUtil.getWeek(beginTime);
		// daysBetween counts whole 24-hour periods, so a start at 20:00 and an end at 08:00 the
		// next morning gives 0 and uses the same-day layout.
		Days begingEnd = Days.daysBetween(beginTime, endTime);
		String beginhm = TimeUtil.getHHMM(beginTime);
		String beginmd = TimeUtil.getMMDD(beginTime);
		String endhm = TimeUtil.getHHMM(endTime);
		String endmd = TimeUtil.getMMDD(endTime);
		// The same-day label puts the begin date and weekday above "begin time ~ end time";
		// otherwise the first line shows both dates.
		if (begingEnd.getDays() == 0) {
			stringOnPic = beginmd + " " + weekString + "\n" + beginhm + " ~ "
					+ endhm;
		} else {
			stringOnPic = beginmd + " ~ "+endmd+"\n" + beginhm + " ~ " + endhm;// 开始日期 ~
		}
		vHolder.tvDate.setText(stringOnPic);

		return 0;
	}

	private class ViewHolder {
		ImageView imgAct;
		ImageView imgDate;
		TextView tvDate;
		TextView tvTitle;
		TextView tvPlace;
		TextView tvStatus;
		TextView tvJoinNum;
	}
}
