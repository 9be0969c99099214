/*
 * Binds a list of MeetingBean objects to rows built from eclass_meeting_list_item. getView
 * inflates a row once, keeps its child views in a ViewHolder stored as the view's plain tag, and
 * reuses them on later binds. showInvisibleImage fills the time text and the day badge first, then
 * getView sets the cover image, title, place and attendee count. The parsed begin and end times
 * live in adapter fields, so each bind overwrites them.
 */
package com.galdefen.business.eclass.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdefen.base.Common;
import com.galdefen.base.util.ImageLoaderHelper;
import com.galdefen.base.util.TimeUtil;
import com.galdefen.business.eclass.domain.MeetingBean;
import com.galdefen.wisco.R;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * The NewApi lint suppression covers the View.setBackground calls in showInvisibleImage, which
 * need API level 16.
 */
@SuppressLint("NewApi")
public class MeetingAdapter extends BaseAdapter{
	private Context context;
	private List<MeetingBean> listBean;
	private String time;
	private String date;
	private String week;
	/**
	 * Parses strings in year-month-day hour:minute form; text in any other form makes
	 * DateTime.parse throw IllegalArgumentException.
	 */
	private DateTimeFormatter format = DateTimeFormat
			.forPattern("yyyy-MM-dd HH:mm");
	private DateTime beginTime;
	private DateTime endTime;
	
	
	
	public MeetingAdapter(Context context,List<MeetingBean> listBean){
		this.context = context;
		this.listBean = listBean;
	}
	
	/**
	 * Only swaps the list reference; the caller must call notifyDataSetChanged for the list view
	 * to redraw.
	 */
	public void setData(List<MeetingBean> listBean){
		this.listBean = listBean;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before data arrives.
		return listBean == null ? 0:listBean.size();
	}

	@Override
	public MeetingBean getItem(int position) {
		return listBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so callers cannot tell rows apart by id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Child views are inflated and looked up only for a fresh row; a recycled row already
		// carries its ViewHolder in the plain tag.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.eclass_meeting_list_item, null);
			viewHolder.imgAct = (ImageView) convertView
					.findViewById(R.id.meeting_image);
			viewHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.meeting_title_tv);
			viewHolder.imgDate = (ImageView) convertView
					.findViewById(R.id.meeting_time_iv);
			viewHolder.dateTV = (TextView) convertView
					.findViewById(R.id.meeting_date);
			viewHolder.weekTV = (TextView) convertView
					.findViewById(R.id.meeting_week);
			viewHolder.timeTV = (TextView) convertView
					.findViewById(R.id.meeting_time);
			viewHolder.tvPlace = (TextView) convertView
					.findViewById(R.id.meeting_place);
			viewHolder.tvJoinNum = (TextView) convertView
					.findViewById(R.id.meeting_join_num);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		showInvisibleImage(viewHolder, position);
		String infoFile = getItem(position).getMeetingImage();
		// Only the first entry of a comma-separated image list is used: "a.jpg,b.jpg" becomes
		// "a.jpg", while ",b.jpg" becomes an empty string and falls through to the default image
		// below.
		if (infoFile != null && !"".equals(infoFile)) {
			infoFile = infoFile.split(",")[0];
		}
		if (infoFile != null && !"".equals(infoFile)) {
			// The image path is COMMON_PATH plus "/" plus the file name, with the default drawable
			// passed as the placeholder.
			ImageLoaderHelper.displayBasePic(Common.COMMON_PATH + "/"
					+ infoFile, viewHolder.imgAct, R.drawable.base_default_img);
		} else {
			viewHolder.imgAct.setImageResource(R.drawable.base_default_img);
		}

		viewHolder.tvTitle.setText(getItem(position).getMeetingName());
		viewHolder.tvPlace.setText(getItem(position).getMeetingAdd());
		viewHolder.tvJoinNum.setText(getItem(position).getMeetingjoinNum()
				+ "人出席");
		// Stores the bean under its own key so it can be read back from the row without disturbing
		// the ViewHolder in the plain tag.
		convertView.setTag(R.id._dataholder, getItem(position));
		return convertView;
	}
	
	@SuppressWarnings("static-access")
	private void showInvisibleImage(ViewHolder vHolder, int position) {
		String tempTime = getItem(position).getMeetingBeTime();
		String tempEndTime = getItem(position).getMeetingEndTime();
		if (tempTime != null) {
			beginTime = DateTime.parse(tempTime, format);
		}
		if (tempEndTime != null) {
			endTime = DateTime.parse(tempEndTime, format);
		}
		// daysBetween counts whole days, so 09:00 to 11:30 gives 0 and the one-day form "date week
		// begin ~ end" is used; only a gap of 24 hours or more switches to the "beginDate ~
		// endDate begin ~ end" form.
		String weekString = TimeUtil.getWeek(beginTime);
		Days begingEnd = Days.daysBetween(beginTime, endTime);
		String beginhm = TimeUtil.getHHMM(beginTime);
		String beginmd = TimeUtil.getYMD(beginTime);
		String endhm = TimeUtil.getHHMM(endTime);
		String endmd = TimeUtil.getYMD(endTime);
		if (begingEnd.getDays() == 0) {
			time = beginmd + " " + weekString + beginhm + " ~ " + endhm;
		} else {
			time = beginmd + " ~ " + endmd + " " + beginhm + " ~ "
					+ endhm;
		}
		vHolder.dateTV.setText(time);
		int dayInfo = getItem(position).getMeetingDayTip();

		// A value of 1 shows the act_today drawable and 2 shows act_tomo; any other value hides
		// the badge with INVISIBLE, which keeps its space so the row layout does not shift.
		if (dayInfo == 1) {
			vHolder.imgDate.setVisibility(View.VISIBLE);
			vHolder.imgDate.setBackground(context.getResources().getDrawable(
					R.drawable.act_today));
		} else if (dayInfo == 2) {
			vHolder.imgDate.setVisibility(View.VISIBLE);
			vHolder.imgDate.setBackground(context.getResources().getDrawable(
					R.drawable.act_tomo));
		} else {
			vHolder.imgDate.setVisibility(View.INVISIBLE);
		}
		vHolder.tvJoinNum.setText(String.format(context.getString(R.string.eclass_meeting_join_num),getItem(position).getMeetingjoinNum()));
	}

	private class ViewHolder{
		ImageView imgAct;
		TextView tvTitle;
		ImageView imgDate;
		TextView dateTV;
		TextView weekTV;
		TextView timeTV;
		TextView tvPlace;
		TextView tvJoinNum;
	}
	
}
