/*
 * Lists downloadable meeting files and lets a tap either download a file or open one already on
 * disk. getView marks each bean complete or startable from DownHelper's file check and wires the
 * row layout's click to a gate: with the static MeetingDownFileActivity.canDown flag set the tap
 * goes straight to downLoad, otherwise a password dialog must match MeetingContentActivity.psd
 * first. downLoad branches on the bean's down state, starting a DownThread whose Handler feeds
 * progress back into the row's views, or launching a viewer intent for a finished file. The
 * downloading set and the static EclassFileDownActivity.isDownloading flag are shared by all rows.
 */
package com.galdefen.business.eclass.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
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
import com.galdefen.base.util.ToastUtil;
import com.galdefen.base.widget.dialog.InputDialog;
import com.galdefen.business.eclass.request.EclassRequest;
import com.galdefen.business.eclass.view.activity.EclassFileDownActivity;
import com.galdefen.business.eclass.view.activity.MeetingContentActivity;
import com.galdefen.business.eclass.view.activity.MeetingDownFileActivity;
import com.galdefen.business.sys.domain.EclassBean;
import com.galdefen.business.sys.view.activity.eclassdown.DownHelper;
import com.galdefen.business.sys.view.activity.eclassdown.DownThread;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MeetingDownAdapter extends BaseAdapter{
	
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Starts as an empty list so getCount works before setContentData is called; setContentData
	 * replaces the reference and does not redraw on its own.
	 */
	private List<EclassBean> listBean = new ArrayList<EclassBean>();
	private View.OnClickListener clicker;
	private int curPos;
	/**
	 * Holds beans with a download in flight from the start branch; a tap on a bean that is still
	 * here starts nothing, and the bean leaves on completion or failure.
	 */
	private final Set<EclassBean> downloading = new HashSet<EclassBean>();
	
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
			}
		};
	};
	
	
	
	public MeetingDownAdapter(Context context,View.OnClickListener clicker){
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.clicker=clicker;
	}
	
	public void setContentData(List<EclassBean> listBean) {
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The bean is captured final so the click listener and download callbacks created below
		// act on this row's item even after the view is recycled for another position.
		final EclassBean bean=getItem(position);
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.eclass_main_down_list_item, null);
			viewHolder.titleTV = (TextView)convertView.findViewById(R.id.eclass_file_name_tv);
			viewHolder.downTV = (TextView)convertView.findViewById(R.id.eclass_file_down_tv);
			viewHolder.progress = (ProgressBar)convertView.findViewById(R.id.eclass_file_down_bar);
			viewHolder.tagLL = (LinearLayout)convertView.findViewById(R.id.eclass_file_down_ll);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.titleTV.setText(bean.getFileName());
		
		viewHolder.tagLL.setTag(R.id.eclass_file_down_ll);
		
		// Reset on every bind because recycled rows may still show another row's progress bar or
		// hidden label. The label's tag is the bean the row shows now.
		viewHolder.progress.setVisibility(View.GONE);
		viewHolder.downTV.setVisibility(View.VISIBLE);
		viewHolder.downTV.setTag(bean);
		// A file already on disk turns the row into an open action and also sets the shared static
		// canDown flag, so later taps on any row skip the password dialog.
		if(DownHelper.checkFileExist(bean.getFileName())){
			MeetingDownFileActivity.canDown = true;
			viewHolder.downTV.setText("点击打开");
			bean.setDownStat(DownHelper.DOWN_COMPLETE);
		}else{
			viewHolder.downTV.setText("点击下载");
			bean.setDownStat(DownHelper.DOWN_START);
			
		}
		
		// The row's progress bar and label are captured here because the listener and download
		// handlers update them after getView returns.
		final ProgressBar pb = viewHolder.progress;
		final TextView tv=viewHolder.downTV;
		viewHolder.tagLL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				
				// Once canDown is set, by a file on disk or a correct password, later taps
				// download or open without asking again.
				if(MeetingDownFileActivity.canDown) {
					downLoad(bean, pb, tv);
					
				}else {
					InputDialog inputDialog  = new InputDialog(context, new InputDialog.PriorityListener() {
						
						@Override
						public void refreshPriorityUI(String inputText) {
							// The typed text must equal MeetingContentActivity.psd exactly; a
							// mismatch only shows a toast and starts nothing.
							if (MeetingContentActivity.psd.equals(inputText)) {
								MeetingDownFileActivity.canDown = true;
								downLoad(bean, pb, tv);
							} else {
								ToastUtil.showMessage(context, "密码错误,请重新输入！");
							}
							 
						}
						
						@Override
						public void cancelPriority() {
							
						}
					});
					inputDialog.setPromptTitle("请输入密码");
					inputDialog.show();
				}
				
			}
		});
		// This keyed tag carries the bean for code that reads rows, separate from the ViewHolder
		// in the plain tag.
		convertView.setTag(R.id.eclass_file_name_tv, getItem(position));
		return convertView;
	}
	
	/**
	 * Chooses by down state: DOWN_START begins a tracked download, DOWN_PAUSE starts a thread
	 * again for the same URL and file, DOWN_COMPLETE opens the saved file, and any other state
	 * does nothing.
	 */
	private void downLoad(final EclassBean bean,final ProgressBar pb,final TextView tv) {
		
		// A second tap while the first thread runs finds the bean in downloading, and since its
		// state is still DOWN_START it matches none of the branches and nothing happens.
		if(bean.getDownStat()==DownHelper.DOWN_START && !downloading.contains(bean)){
			downloading.add(bean);
			// Sends a request tagged "2" with the bean's classKeyId before the file transfer
			// begins; its reply goes to the adapter's handler.
			EclassRequest.optFolder("2", bean.getClassKeyId()+"", handler, context, new HttpSetting(false));
			
			EclassFileDownActivity.isDownloading = 1;
			try {
				pb.setVisibility(View.VISIBLE);
				tv.setVisibility(View.GONE);
				bean.setDownStat(DownHelper.DOWN_START);
				// The Handler is created on the calling thread, the UI thread for a click, so the
				// messages DownThread sends are handled there and may touch the views.
				new DownThread(bean.getFileUrl(), 
						DownHelper.getFile(bean.getFileName()),new Handler() {
					
					
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						// msg.obj must be a Double fraction; 0.37 shows as 37, 1 or more counts
						// as finished and -1 as failed.
						double pro=(Double)msg.obj;
						// The views show this bean only while the row has not been recycled.
						boolean sameRow = tv.getTag() == bean;
						if(sameRow){
							pb.setProgress((int)(100*pro));
						}
						if(pro>=1){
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
						
						
						
					};
				}).start();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
	} else if(bean.getDownStat()==DownHelper.DOWN_PAUSE){
		// Unlike the start branch, this one does not enter the bean in downloading, and only a
		// message of 1 or more changes the bean's state.
		try {
			pb.setVisibility(View.VISIBLE);
			tv.setVisibility(View.GONE);
			new DownThread(bean.getFileUrl(), 
					DownHelper.getFile(bean.getFileName()),new Handler() {
				
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					double pro=(Double)msg.obj;
					boolean sameRow = tv.getTag() == bean;
					if(sameRow){
						pb.setProgress((int)(100*pro));
					}
					if(pro>=1){
						if(sameRow){
							pb.setVisibility(View.GONE);
							tv.setVisibility(View.VISIBLE);
							tv.setText("点击打开");
						}
						bean.setDownStat(DownHelper.DOWN_COMPLETE);
						EclassFileDownActivity.isDownloading = 0;
					}
				};
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	else if(bean.getDownStat()==DownHelper.DOWN_COMPLETE){
		// DownHelper.getFile maps the file name to the same local file the download branches
		// write, and OpenFileUtil.openFile builds the intent that shows it.
		String path = DownHelper.getFile(bean.getFileName()).getAbsolutePath();
		context.startActivity(OpenFileUtil.openFile(path));
		
		EclassFileDownActivity.isDownloading = 0;
	}
				
	}

	
	private class ViewHolder {
		TextView titleTV;
		TextView downTV;
		ImageView downIV;
		ProgressBar progress;
		LinearLayout tagLL;
	}

}
