/*
 * Shows roll-call sign-in entries held in a JSONArray, one row per JSON object. getView reads each
 * object's teacher, course, class, room, rmTime and status fields, and styles the row as signed,
 * open or expired from status and DateUtil.isCallStatus on rmTime. Two Handlers take results from
 * other code: one shows a sign-in toast, and the other replaces the array with the response's
 * "data" array and redraws.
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
import android.widget.Button;
import android.widget.TextView;

import com.galdefen.base.util.DateUtil;
import com.galdefen.base.util.ToastUtil;
import com.galdefen.wisco.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 会议签到
 */
public class MeetingSignAdapter extends BaseAdapter implements View.OnClickListener { 
 
	private Context mContext;
	private JSONArray mJarray;
	private ArrayList<String> beaconList=new ArrayList<String>();
	/** 签到结果的handler */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				ToastUtil.showMessage(mContext, "签到成功");
				initResponseList();
				break;
			case 0:
				ToastUtil.showMessage(mContext, "签到失败");
				break;

			}
		};
	};
	
	/**
	 * A what 1 message must carry a JSONObject in obj; a missing "data" key makes optJSONArray
	 * return null, which getCount then treats as zero rows.
	 */
	private Handler responseHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				JSONObject object = (JSONObject) msg.obj;
				JSONArray jArray = object
						.optJSONArray("data");
				setData(jArray);
				notifyDataSetChanged();
				break;
			}
		}
	};

	public MeetingSignAdapter(Context context) {
		this.mContext = context;
	}
	
	
	public void setStringBeaconList( ArrayList<String> list){
		
		this.beaconList=list;
		
	}

	/**
	 * Only stores the array; callers other than responseHandler must call notifyDataSetChanged
	 * themselves.
	 */
	public void setData(JSONArray jarray) {
		this.mJarray = jarray;
	}

	@Override
	public int getCount() {
		return mJarray == null ? 0 : mJarray.length();
	}

	@Override
	public Object getItem(int position) {
		// optJSONObject returns null for an index past the end or for a non-object entry, and
		// getView expects an object at every index below getCount.
		return mJarray.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		final JSONObject jObject=(JSONObject) getItem(position);
		// status is read once at bind time and captured for the click listener, so a tap judges
		// the state the row was drawn with; optString gives "" for a missing key, so the equals
		// checks below never see null.
		final String status = jObject.optString("status");
		String beconId=jObject.optString("beaconId");
		// 再次描述xml布局来加载出来
		if (convertView == null) {
			viewHolder = new ViewHolder();	
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_meeting_sign_item, null);
			viewHolder.tv_creator_name = (TextView) convertView
					.findViewById(R.id.tv_creator_name);
			viewHolder.tv_call_info = (TextView) convertView
					.findViewById(R.id.tv_call_info);
			viewHolder.tv_create_time = (TextView) convertView
					.findViewById(R.id.tv_create_time);
			viewHolder.tv_launch_status = (TextView) convertView
					.findViewById(R.id.tv_launch_status);
			viewHolder.tv_response = (Button) convertView
					.findViewById(R.id.tv_response);
			convertView.setTag(viewHolder);
			
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.tv_creator_name.setText(jObject.optString("teacherName")+"老师发起的点名");
			viewHolder.tv_call_info.setText(jObject.optString("courseName")
					+ "  ("
					+ jObject.optString("className")
					+ jObject.optString("roomName") + ")");
		
		viewHolder.tv_create_time.setText(jObject.optString("rmTime"));
		// There are three states: status "1" means signed and grey; otherwise isCallStatus(rmTime)
		// true means signing is open and the button is red, and false means expired and grey.
		if (jObject.optString("status").equals("1")) {
			viewHolder.tv_launch_status.setText("已签到");
			viewHolder.tv_response
					.setBackgroundResource(R.drawable.base_round_button_shape_gray);
			viewHolder.tv_response.setTextColor(mContext.getResources()
					.getColor(R.color.gray_text));
		} else {
			if (DateUtil.isCallStatus(jObject.optString("rmTime"))) {
				viewHolder.tv_launch_status.setText("签到中");
				viewHolder.tv_response
						.setTextColor(mContext.getResources().getColor(
								R.color.red_light));
				viewHolder.tv_response
						.setBackgroundResource(R.drawable.base_round_button_shape_red);

			} else {
				viewHolder.tv_launch_status.setText("已过期");
				viewHolder.tv_launch_status.setTextColor(mContext
						.getResources().getColor(R.color.gray_text));
				viewHolder.tv_response.setTextColor(mContext
						.getResources().getColor(R.color.gray_text));

				viewHolder.tv_response
						.setBackgroundResource(R.drawable.base_round_button_shape_gray);
			}
		}

		
		
		// A new listener is attached on every bind so a recycled button acts on the current row's
		// object, not the one it was first inflated for.
		viewHolder.tv_response.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d("点击",status+"==="+jObject.optString("status")+"=="+jObject.toString());
				// Signed rows and expired calls stop here with a toast.
				if (status.equals("1")) {
					ToastUtil.showMessage(mContext, "已签到，请勿重复签到");
					return;
				} else {
					if (DateUtil.isCallStatus(jObject.optString("rmTime"))) {
					}
					else{
						ToastUtil.showMessage(mContext, "已过期，不能签到");
						return;
					}
				}
				
			}
			
		});
		
		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_response:
			break;

		}

	}

	public void initResponseList() {
	}

	private class ViewHolder {
		TextView tv_creator_name; // 发起人
		TextView tv_call_info;// 点名简要信息
		TextView tv_create_time;// 刷新时间
		TextView tv_launch_status;// 状态
		Button tv_response;
	}

}
