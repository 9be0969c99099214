/*
 * Lists a class's downloadable files as rows, each with a label and a hidden progress bar. Every
 * bind checks DownHelper.checkFileExist for the file name and sets the bean's state to complete or
 * start, so the label offers to open or to download. Tapping the row's tag area either opens a
 * finished file or starts a DownThread that writes to DownHelper.getFile and reports progress to a
 * Handler made for that tap. A first download also calls EclassRequest.optFolder. Binds and
 * progress handlers share three things: the downloading set, the bean states and the static
 * EclassFileDownActivity.isDownloading flag.
 */
package com.galdefen.business.eclass.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.util.OpenFileUtil;
import com.galdefen.business.eclass.request.EclassRequest;
import com.galdefen.business.eclass.view.activity.EclassFileDownActivity;
import com.galdefen.business.sys.domain.EclassBean;
import com.galdefen.business.sys.view.activity.eclassdown.DownHelper;
import com.galdefen.business.sys.view.activity.eclassdown.DownThread;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EclassDownAdapter extends BaseAdapter {

	private List<EclassBean> listBean = new ArrayList<EclassBean>();
	private LayoutInflater inflater;
	private Context context;
	private String eClassImgpath = "";
	private int curPos;
	private View.OnClickListener clicker;
	/**
	 * Holds the beans whose first download is still running. Together with the DOWN_START check,
	 * it stops a second tap on the same item, even from a recycled row, from starting a second
	 * thread. Membership depends on EclassBean's equals and hashCode.
	 */
	private final Set<EclassBean> downloading = new HashSet<EclassBean>();
	public EclassDownAdapter(Context context,View.OnClickListener clicker) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.clicker = clicker;
	}
	
	public void setBackgroundImg(String eClassImgpath){
		this.eClassImgpath = eClassImgpath;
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
		return 0;
	}

	private class ViewHolder {
		TextView titleTV,downTV;
		ImageView downIV;
		LinearLayout ll_background;
		ProgressBar progress;
		LinearLayout tagLL;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final EclassBean bean = this.getItem(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.eclass_main_down_list_item, null);
			viewHolder.titleTV = (TextView) convertView.findViewById(R.id.eclass_file_name_tv);
			viewHolder.downTV = (TextView) convertView.findViewById(R.id.eclass_file_down_tv);
			viewHolder.progress = (ProgressBar) convertView.findViewById(R.id.eclass_file_down_bar);
			viewHolder.tagLL = (LinearLayout) convertView.findViewById(R.id.eclass_file_down_ll);
			viewHolder.ll_background = (LinearLayout)convertView.findViewById(R.id.ll_background);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.titleTV.setText(bean.getFileName());
		viewHolder.tagLL.setTag(R.id.eclass_file_down_ll);
		// Each bind resets the row so the label shows and the bar is hidden. A running download's
		// handler brings its bar back on the next progress message, as long as this row still
		// shows that bean.
		viewHolder.progress.setVisibility(View.GONE);
		viewHolder.downTV.setVisibility(View.VISIBLE);
		// The label's tag records which bean the row now shows. Handlers compare it by identity to
		// decide whether these views still belong to them.
		viewHolder.downTV.setTag(bean);
		Log.d("json", bean.getFileName());
		// The state is recomputed from disk on every bind, replacing any earlier state, a pause
		// included. A file present under the bean's name counts as complete.
		if (DownHelper.checkFileExist(bean.getFileName())) {
			viewHolder.downTV.setText("点击打开");
			bean.setDownStat(DownHelper.DOWN_COMPLETE);
		} else {
			viewHolder.downTV.setText("点击下载");
			bean.setDownStat(DownHelper.DOWN_START);
		}
		// These final copies let the click listener and progress handler reach this row's views,
		// which the handler touches only while they still show this bean.
		final ProgressBar pb = viewHolder.progress;
		final TextView tv = viewHolder.downTV;
		// A new listener replaces the old one on each bind, so a recycled row acts on its current
		// bean.
		viewHolder.tagLL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A fresh download starts only when the bean is in DOWN_START and not already in
				// downloading. The bean joins the set before the thread starts and leaves it on
				// completion or failure.
				if(bean.getDownStat() == DownHelper.DOWN_START && !downloading.contains(bean)){
					downloading.add(bean);
					// Sends optFolder with "2" and the class key id as a string. The replies go to
					// this adapter's handler.
					EclassRequest.optFolder("2", bean.getClassKeyId()+"", handler, context, new HttpSetting(false));
					EclassFileDownActivity.isDownloading = 1;
					try {
						pb.setVisibility(View.VISIBLE);
						tv.setVisibility(View.GONE);
						bean.setDownStat(DownHelper.DOWN_START);
						DownThread download = new DownThread(bean.getFileUrl(), DownHelper.getFile(bean.getFileName()), new Handler() {
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								// msg.obj must be a Double fraction of the download. For example,
								// 0.42 shows as 42 on the bar. A value of 1 or more switches the
								// row to "open" and clears isDownloading; -1 means it failed.
								double pro = (Double) msg.obj;
								boolean sameRow = tv.getTag() == bean;
								if(sameRow){
									pb.setProgress((int) (pro * 100));
								}
								// Completion is recorded on the bean, on the shared flag and in
								// the set even when the row now shows another bean, so a later
								// bind of this bean reads it as complete.
								if(pro >= 1){
									if(sameRow){
										pb.setVisibility(View.GONE);
										tv.setVisibility(View.VISIBLE);
										tv.setText("点击打开");
									}
									bean.setDownStat(DownHelper.DOWN_COMPLETE);
									EclassFileDownActivity.isDownloading = 0;
									downloading.remove(bean);
								}else if(pro < 0){
									// The download failed: the label comes back, and a tap starts it again.
									if(sameRow){
										pb.setVisibility(View.GONE);
										tv.setVisibility(View.VISIBLE);
									}
									EclassFileDownActivity.isDownloading = 0;
									downloading.remove(bean);
								}else{
									if(sameRow){
										pb.setVisibility(View.VISIBLE);
										tv.setVisibility(View.GONE);
									}
									bean.setDownStat(DownHelper.DOWN_START);
								}
							}
						});
						download.start();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else if(bean.getDownStat() == DownHelper.DOWN_PAUSE){
					try {
						pb.setVisibility(View.VISIBLE);
						tv.setVisibility(View.GONE);
						DownThread download = new DownThread(bean.getFileUrl(), DownHelper.getFile(bean.getFileName()), new Handler() {
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								double pro = (Double) msg.obj;
								boolean sameRow = tv.getTag() == bean;
								if(sameRow){
									pb.setProgress((int) (pro * 100));
								}
								if(pro >= 1){
									if(sameRow){
										pb.setVisibility(View.GONE);
										tv.setVisibility(View.VISIBLE);
										tv.setText("点击打开");
									}
									bean.setDownStat(DownHelper.DOWN_COMPLETE);
									EclassFileDownActivity.isDownloading = 0;
								}
							}
						});
						download.start();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else if(bean.getDownStat() == DownHelper.DOWN_COMPLETE){
					String path = DownHelper.getFile(bean.getFileName()).getAbsolutePath();
					context.startActivity(OpenFileUtil.openFile(path));
					EclassFileDownActivity.isDownloading = 0;
				}
			}
		});
		// The bean is also stored on the row itself under eclass_file_name_tv, so it can be read
		// from the row without using its position.
		convertView.setTag(R.id.eclass_file_name_tv, getItem(position));
		return convertView;
	}
	
	/**
	 * Receives optFolder replies. Every message falls to default and is dropped.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			default:
				break;
			}
		}
	};
}
