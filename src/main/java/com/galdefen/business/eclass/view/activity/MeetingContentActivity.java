/*
 * Shows one meeting's details for the id passed in the launching intent, and links to its
 * comments, likes, pictures and attachments. Each time the screen resumes it requests the meeting
 * record. handler parses the first entry into a MeetingBean, and showView fills the dates, title,
 * picture strip and HTML body, then asks for comment and like counts, which handler1 writes out.
 * The sign-in flag from the same record sets isSign, and the download link opens only when it is
 * true, passing the static psd key along. A like goes through prisehandler, which refreshes the
 * counts on success.
 */
package com.galdefen.business.eclass.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdefen.base.BaseActivity;
import com.galdefen.base.Common;
import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.util.ImageLoaderHelper;
import com.galdefen.base.util.TimeUtil;
import com.galdefen.base.util.ToastUtil;
import com.galdefen.base.util.UtilMethod;
import com.galdefen.base.widget.gallery.photoview.PhotoViewPagerActivity;
import com.galdefen.business.eclass.domain.MeetingBean;
import com.galdefen.business.eclass.request.MeetingRequest;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONObject;

public class MeetingContentActivity extends BaseActivity implements View.OnClickListener{
	private Activity act;
	private ImageView backIV;
	private TextView titleTV,joinTV,dateTV,timeTV,actPlace,actTitle,signFlagTV,fileTV;
	private TextView weekTV,holderTV;
	private ImageView actIV;
	private WebView wvContent ;
	private String meetingId;
	/**
	 * Full picture URLs, filled once on the first successful load and handed whole to the picture
	 * viewer opened from the strip.
	 */
	private ArrayList<String> picList;
	/**评论数*/
	private TextView actRemarkNum;
	/**点赞数*/
	private TextView actZanNum;
	private LinearLayout remarkLL,picLL,zanLL;
	/**是否签到*/
	private boolean isSign = false;
	/**
	 * Set in initView, so it holds the most recently created instance of this screen.
	 */
	public static MeetingContentActivity instance = null;
	/**
	 * Static, so it holds the key of whichever meeting was loaded last and is overwritten on each
	 * load.
	 */
	public static String psd = ""; //服务器返回的会议钥匙（trainKey），传给附件下载页
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eclass_meeting_content);
		setTitles();
		initView();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so sign status and counts refresh after coming back
		// from the comment or attachment screens.
		loadData();
	}
	/***
	 * 头部
	 */
	private void setTitles() {
		backIV = (ImageView) findViewById(R.id.base_back_iv_120);
		titleTV = (TextView) findViewById(R.id.base_title_tv_120);
		titleTV.setText("会议详情");
		backIV.setOnClickListener(this);
	}
	/**
	 * Starts as an empty bean and is replaced by each successful detail load.
	 */
	MeetingBean bean = new MeetingBean();
	/**
	 * 内容 数据
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1://解析数据
				JSONObject jObject = (JSONObject)msg.obj;
				JSONArray jArray = jObject.optJSONArray("data");
				// Only the first element of data is used; when it holds no object, json is null
				// and the screen keeps what it already showed.
				JSONObject json = jArray.optJSONObject(0);
				if (json!=null) {					
					bean = saveInfo(json);					
					showView(bean);
					psd = json.optString("trainKey");
					// An ifSign of "1" means signed in; any other value, including a missing key
					// (optString gives an empty string), counts as not signed.
					if (json.optString("ifSign").equals("1")) {
						isSign = true;
						signFlagTV.setText("已签到");
					}else {
						isSign = false;
						signFlagTV.setText("未签到");
					}
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 赞和点评数
	 */
	private Handler handler1 = new Handler(){
		JSONArray jArray ;
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1://解析数据
				jArray = ((JSONObject)msg.obj).optJSONArray("data");
				// If data holds several entries, each one overwrites the two labels, so the last
				// entry's counts stay shown.
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jObject = jArray.optJSONObject(i);
					actRemarkNum.setText(""+jObject.optString("commonCount"));
					actZanNum.setText(""+jObject.optString("priseCount"));
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Copies the server's train* fields into a new bean; optInt and optString give 0 or an empty
	 * string for missing keys, so absent fields do not throw.
	 */
	protected MeetingBean saveInfo(JSONObject jObject) {
		MeetingBean bean = new MeetingBean();
		bean.setMeetingID(jObject.optInt("trainId"));
		bean.setMeetingImage(jObject.optString("trainLogo"));
		bean.setMeetingName(jObject.optString("trainName"));
		bean.setMeetingStatus(jObject.optInt("trainStatus"));
		bean.setMeetingAdd(jObject.optString("trainAddress"));
		bean.setMeetingjoinNum(jObject.optInt("joinCount"));
		bean.setMeetingBeTime(jObject.optString("trainAdate"));
		bean.setMeetingDayTip(jObject.optInt("trainDay"));
		bean.setMeetingContent(jObject.optString("trainMemo"));
		Log.d("msg", "---"+jObject.optString("trainEdate"));
		bean.setMeetingEndTime(jObject.optString("trainEdate"));
		bean.setThisData(jObject.optString("thisDate"));
		bean.setTrainKey(jObject.optString("trainKey"));
		bean.setIsSign(jObject.optString("ifSign"));
		bean.setMeetingHolder(jObject.optString("trainAdmin"));
		return bean;
	}
	private void loadData() {
		// The reply is posted to handler, whose case 1 carries the parsed JSON object.
		MeetingRequest.getContentData(0, meetingId, handler, act, new HttpSetting(true));
	}
	private void initView() {
		act = this;
		instance = this;
		// meetingId comes from the "id" string extra and is reused for every request and passed on
		// to the comment and download screens.
		meetingId = getIntent().getStringExtra("id");
		picList = new ArrayList<String>();
		actIV = (ImageView) findViewById(R.id.act_content_image);
		actTitle = (TextView) findViewById(R.id.act_title);
		dateTV = (TextView) findViewById(R.id.meeting_date);
		weekTV = (TextView) findViewById(R.id.meeting_week);
		timeTV = (TextView) findViewById(R.id.meeting_time);
		actPlace = (TextView) findViewById(R.id.act_place);
		holderTV = (TextView) findViewById(R.id.act_holder);
		joinTV = (TextView) findViewById(R.id.tv_join_num);
		fileTV = (TextView) findViewById(R.id.meeting_down_file_tv);
		signFlagTV = (TextView) findViewById(R.id.tv_sign_status);
		remarkLL = (LinearLayout) findViewById(R.id.act_remark_ll);
		zanLL = (LinearLayout) findViewById(R.id.act_zan_ll);
		picLL = (LinearLayout) findViewById(R.id.act_pic_ll);
		actRemarkNum = (TextView) findViewById(R.id.act_remark_num);
		actZanNum = (TextView) findViewById(R.id.act_zan_num);
		wvContent = (WebView) findViewById(R.id.act_detail_web);
		remarkLL.setOnClickListener(this);
		zanLL.setOnClickListener(this);
		fileTV.setOnClickListener(this);
	}
	/**
	 * 设置数据类容
	 * @param bean
	 */
	void getDate(MeetingBean bean){
		// Both server times must match this pattern, or Joda's DateTime.parse throws
		// IllegalArgumentException.
		DateTimeFormatter format = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm");
		DateTime beginTime = null;
		DateTime endTime = null;
		String tempTime = bean.getMeetingBeTime();
		String tempEndTime = bean.getMeetingEndTime();
		if(tempTime != null)
		{
			beginTime = DateTime.parse(tempTime, format);		
		}
		if(tempEndTime != null)
		{
			endTime = DateTime.parse(tempEndTime, format);
		}
		String weekString= TimeUtil.getWeek(beginTime);//获取周几
		// daysBetween counts whole days between the two instants, so a meeting from 22:00 to 01:00
		// the next morning gives 0 and still takes the single-day form.
		Days begingEnd = Days.daysBetween(beginTime, endTime);
		String beginhm= TimeUtil.getHHMM(beginTime);//获取开始的小时和分钟
		String beginmd= TimeUtil.getYMD(beginTime);//获取开始的日期
		String endhm= TimeUtil.getHHMM(endTime);//结束时间的小时和分钟
		String endmd= TimeUtil.getYMD(endTime);//结束时间的日期
		String time = "";
		//判断进行不同显示效果
		if (begingEnd.getDays()==0) {
			time = beginmd+" "+weekString+beginhm+" ~ "+endhm;
		}else{
			time = beginmd+" ~ "+endmd+" "+beginhm+" ~ "+endhm;
		}
		dateTV.setText(time);//设置时间
	}

	private void showView(MeetingBean bean) {
		getDate(bean);
		// Counts are requested only after the detail has arrived, so handler1 always follows a
		// detail load.
		getNum();
		actTitle.setText(bean.getMeetingName());
		joinTV.setText(bean.getMeetingjoinNum()+"人出席");
		actPlace.setText(bean.getMeetingAdd());
		holderTV.setText(bean.getMeetingHolder());
		String pics = bean.getMeetingImage();
		// Pictures are added only while picList is empty, so reloading on resume neither
		// duplicates the strip nor changes the header image.
		if (picList!=null&&picList.size()==0) {		
			List<String> list = UtilMethod.strToArrayList(pics);
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {					
					if (!bean.getMeetingImage().equals("")) {
						// Each name from the image string becomes Common.COMMON_PATH, a slash,
						// then the name.
						picList.add(Common.COMMON_PATH+"/"+list.get(i));
					}
				}
				showMeetingImages();
			}
			if (picList.size() > 0) {
				// The first picture also fills the header image, with base_default_img as the
				// default drawable.
				ImageLoaderHelper.displayBasePic(picList.get(0), actIV, R.drawable.base_default_img);
			}
		}
		WebSettings ws=wvContent.getSettings();
        // 设置WebView属性，能够执行Javascript脚本
        ws.setBuiltInZoomControls(false);
        ws.setSupportZoom(false);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        ws.setJavaScriptEnabled(true);
        // 设置定位数据库路径
        ws.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
        // 启用DOM存储
        ws.setDomStorageEnabled(true);
        wvContent.setWebChromeClient(new WebChromeClient());
        wvContent.setWebViewClient(new WebViewClient());
        // The meeting body is HTML text passed through UtilMethod.replaceFile and loaded as UTF-8
        // with no base URL.
        wvContent.loadDataWithBaseURL(null,UtilMethod.replaceFile( bean.getMeetingContent()),"text/html","utf-8", null);


	}
	private void getNum() {
		MeetingRequest.getNum(meetingId, handler1, act, new HttpSetting(false));
	}
	/**
	 * 图片点击 响应
	 */
	private View.OnClickListener click = new View.OnClickListener() {			
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(act,PhotoViewPagerActivity.class);
			intent.putStringArrayListExtra("piclist", picList);
			// The tag set in showMeetingImages is the picture's index, so the viewer opens at the
			// tapped picture.
			intent.putExtra("order",(Integer)v.getTag(R.id._id));
			act.startActivity(intent);
		}
	};
	/**
	 * 显示会议图片
	 */
	private void showMeetingImages() {
		if(picList.size()>0){
			// Old thumbnails are removed before one view per URL is inflated, tagged with its
			// index and given the click listener.
			picLL.removeAllViewsInLayout();
			picLL.removeAllViews();
			picLL.setVisibility(View.VISIBLE);
			for(int i =0 ;i<picList.size();i++){
				String picUrl = picList.get(i);
				View view = LayoutInflater.from(act).inflate(R.layout.act_img_view, null, false);
				ImageView ivImage = (ImageView)view.findViewById(R.id.iv_image);
				ImageLoaderHelper.displayBasePic(picUrl, ivImage, R.drawable.base_default_img);
				view.setTag(R.id._id, Integer.valueOf(i));
				picLL.addView(view);
				view.setOnClickListener(click);
			}
		}else
		{
			picLL.setVisibility(View.GONE);
		}
	}
	/**
	 * 点赞响应
	 */
	private Handler prisehandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1://解析数据
				Toast.makeText(act, "点赞成功", Toast.LENGTH_LONG).show();
				// A successful like re-requests the counts so the like number updates.
				getNum();
				break;
			// Codes 102, 106, 107 and -1 each get their own message; 0 is only logged.
			case 102:
				Toast.makeText(act, "亲，已经点过赞了", Toast.LENGTH_LONG).show();

				break;
			case 0:
				Log.v("DTG", "no responsein the ActContentActivity handler"); //服务器不能正常响应
				break;
			case 106:
				Toast.makeText(act, "无需报名", Toast.LENGTH_LONG).show();
				break;
			case 107:
				Toast.makeText(act, "报名名额已满", Toast.LENGTH_LONG).show();
				break;
			case -1:
				ToastUtil.showMessage(act, "服务器响应出错");
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_back_iv_120:
			finish();
			break;
		case R.id.act_zan_ll:
			// Sends a like for this meeting; the result code arrives in prisehandler.
			MeetingRequest.putRemarkData(2,meetingId,"",prisehandler, act, new HttpSetting(false));
			break;
		case R.id.act_remark_ll://评论
			Intent intent1 = new Intent(this, LearnRemarkActivity.class);
			intent1.putExtra("id",meetingId);
			intent1.putExtra("type", "meeting");
			startActivity(intent1);
			break;
		case R.id.meeting_down_file_tv://下载附件
			// isSign is set only by handler from the last loaded record, so until the first load
			// finishes the download stays locked.
			if (isSign) {
				Intent downIntent = new Intent(this,MeetingDownFileActivity.class);
				downIntent.putExtra("id",meetingId );
				downIntent.putExtra("psd", psd);
				startActivityForResult(downIntent,1);
			}else {
				ToastUtil.showMessage(act, "签到之后才能下载");
			}
			break;
		default:
			break;
		}
	}
}
