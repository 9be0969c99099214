/*
 * Shows one activity's details from an ActBean passed as the "content" extra and lets the user
 * join, quit, like it, or open its remarks. onCreate runs setTitles, initView and getData in that
 * order. initView reads the bean and finds the views, then getData chooses the join and quit bars
 * from the bean's flags, fills the text, adds image thumbnails and loads the HTML body. Remark and
 * like counts arrive through a separate request handled by handler1 and are fetched again after a
 * like or after the remark screen returns RESULT_OK. The static instance lets ActApplyActivity
 * close this screen.
 */
package com.galdefen.business.contact.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.galdefen.base.util.ToastUtil;
import com.galdefen.base.util.UtilMethod;
import com.galdefen.base.widget.dialog.ConfirmDialog;
import com.galdefen.base.widget.gallery.PhotoView;
import com.galdefen.base.widget.gallery.photoview.PhotoViewPagerActivity;
import com.galdefen.business.contact.domain.ActBean;
import com.galdefen.business.contact.request.ActRequest;
import com.galdefen.wisco.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActContentActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backIV;
	private ImageView actIV;
	private LinearLayout actJoinLL;
	private LinearLayout actQuitLL;
	private LinearLayout remarkLL;
	private LinearLayout zanLL;
	private LinearLayout  picLL;
	private TextView actTitle;
	private TextView actTime;
	private TextView actholder;
	private TextView actPlace;
	private TextView actJoinTV;
	private TextView actQuitTV;
	private TextView actJoinNum;
	private TextView actRemarkNum;
	private TextView actZanNum;

	private Context cnt;
	private ArrayList<String> picList;

	private ActBean bean;
	/**
	 * Request codes for startActivityForResult, checked in onActivityResult; MINE also serves as
	 * the value of the "type" extra that forces the quit bar in getData.
	 */
	private static final int REMARK = 0;
	private static final int MINE = 1;
	private int type;
	private int isJoin;
	private int limitNum;
	private int joinNum;
	private String actId;
	private WebView wvContent;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Assigned in initView to the most recently created screen and never cleared; ActApplyActivity
	 * calls finish on it.
	 */
	public static ActContentActivity instance;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_content);
		setTitles();
		initView();
		getData();
	}
	
	private void setTitles() {
		((TextView) findViewById(R.id.base_title_tv_120)).setText("活动详情");
		findViewById(R.id.base_back_iv_120).setOnClickListener(this);
	}

	private void initView() {
		cnt = this;
		instance = this;
		imageLoader = ImageLoader.getInstance();
		// Every image load uses the same placeholder for an empty URI, while loading and on
		// failure, and caches in memory and on disc; RGB_565 takes two bytes per pixel instead of
		// the four of ARGB_8888.
		options = new DisplayImageOptions.Builder() 
				.showImageForEmptyUri(R.drawable.base_default_img)
				.showImageOnLoading(R.drawable.base_default_img)
				.showImageOnFail(R.drawable.base_default_img).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		

		// The bean is cast without a null check, so the launching intent must carry "content";
		// actId is kept as text because the requests below take it as a string.
		bean = (ActBean) getIntent().getSerializableExtra("content");
		actId = bean.getActID() + "";
		limitNum = bean.getActLimitNum();
		joinNum = bean.getActjoinNum();
		type = getIntent().getIntExtra("type", 0);
        picList =new ArrayList<String>();
		actIV = (ImageView) findViewById(R.id.act_content_image);
		actTitle = (TextView) findViewById(R.id.act_title);
		actTime = (TextView) findViewById(R.id.act_time);
		actholder = (TextView) findViewById(R.id.act_holder);
		actPlace = (TextView) findViewById(R.id.act_place);
		actJoinLL = (LinearLayout) findViewById(R.id.act_join_ll);
		actQuitLL = (LinearLayout) findViewById(R.id.act_quit_ll);
		actJoinTV = (TextView) findViewById(R.id.act_join_tv);
		actQuitTV = (TextView) findViewById(R.id.act_quit_tv);
		actJoinNum = (TextView) findViewById(R.id.act_join_num);
		remarkLL = (LinearLayout) findViewById(R.id.act_remark_ll);
		zanLL = (LinearLayout) findViewById(R.id.act_zan_ll);
		picLL = (LinearLayout) findViewById(R.id.act_pic_ll);
		actRemarkNum = (TextView) findViewById(R.id.act_remark_num);
		actZanNum = (TextView) findViewById(R.id.act_zan_num);
		wvContent = (WebView) findViewById(R.id.act_detail_web);
		remarkLL.setOnClickListener(this);
		zanLL.setOnClickListener(this);
		actJoinLL.setOnClickListener(this);
		actQuitLL.setOnClickListener(this);
	}

	private void getData() {
		
		isJoin = bean.getActisjoin();
		// A joined user, or a screen opened with type MINE, gets the quit bar; otherwise the join
		// bar appears only while seats remain. For example, 5 joined with a limit of 5 leaves both
		// bars as the layout set them.
		if(isJoin>0||type==MINE){
			showQuit();
		}else if(isJoin==0&&joinNum<limitNum){
			showJoin();
		}
	
		
		
		int isNeedSign = bean.getActisNeedSign();
		// The blocks below run after the choice above and override it. Value 2 turns the join bar
		// into a disabled notice and hides quit, whatever the join state.
		if (isNeedSign == 2) {// 活动无需报名
			actJoinNum.setVisibility(View.INVISIBLE);
			actJoinLL.setVisibility(View.VISIBLE);
			actJoinTV.setText("活动不需要报名，欢迎参与");
			actJoinLL.setEnabled(false);
			actQuitTV.setEnabled(false);
			actQuitLL.setVisibility(View.GONE);
		} else {
			// Status 4, and statuses 2 or 3, each replace the bars with a disabled grey quit
			// label; status 1 keeps the choice made above.
			if (bean.getActCurrStatus() == 4) {

				actJoinLL.setVisibility(View.GONE);
				actQuitLL.setVisibility(View.VISIBLE);
				actQuitTV.setText("活动已结束");
				actQuitTV.setTextColor(getResources().getColor(
						R.color.gray_text));

				actJoinLL.setEnabled(false);
				actQuitLL.setEnabled(false);

			} else if (bean.getActCurrStatus() == 2
					|| bean.getActCurrStatus() == 3) {

				actJoinLL.setVisibility(View.GONE);
				actQuitLL.setVisibility(View.VISIBLE);
				actQuitTV.setText("报名已结束");
				actQuitTV.setTextColor(getResources().getColor(
						R.color.gray_text));

				actJoinLL.setEnabled(false);
				actQuitLL.setEnabled(false);

			} else if (bean.getActCurrStatus() == 1) {

			}

			// This full check uses getActivityMobileImport as its cap and runs after the status
			// checks, so for a user who has not joined its label replaces theirs. For example,
			// joinNum 30 with a cap of 30 shows the full notice.
			if (bean.getActisjoin() == 0
					&& joinNum >= bean.getActivityMobileImport()) {

				actJoinLL.setVisibility(View.GONE);
				actQuitLL.setVisibility(View.VISIBLE);
				actQuitTV.setText("报名人数已满");
				actQuitTV.setTextColor(getResources().getColor(
						R.color.gray_text));

				actJoinLL.setEnabled(false);
				actQuitLL.setEnabled(false);
			}
		}
		// The counts are fetched asynchronously, and handler1 fills them in when the reply
		// arrives.
		getNum();
		actTitle.setText(bean.getActName());
		actTime.setText(bean.getActBeTime());
		actholder.setText(bean.getActOrg());
		actPlace.setText(bean.getActAdd());
		actJoinNum.setText(String.format(getString(R.string.act_join_num),
				joinNum));
		String pics = bean.getActImage();
		List<String> list = UtilMethod.strToArrayList(pics);
		// Every path goes into picList. The header image always shows the first path, and
		// showActImages then builds one thumbnail per path.
		if((list!=null)&&(list.size()>0)){
			for (int i = 0; i < list.size(); i++) {
				
				String picPath = Common.COMMON_PATH_FILE+"/".concat(list.get(0));
				imageLoader.displayImage(picPath , actIV, options);
				if(!(bean.getActImage().equals(""))){
					picList.add(Common.COMMON_PATH_FILE+"/".concat(list.get(i)));
				}
			}
			showActImages();
		}
		
		WebSettings ws = wvContent.getSettings();  
	    ws.setBuiltInZoomControls(false);
	    ws.setSupportZoom(false);
	    ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
	    ws.setJavaScriptEnabled(true);
	    ws.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");  
	    ws.setDomStorageEnabled(true);
	    wvContent.setWebChromeClient(new WebChromeClient());   
	    wvContent.setWebViewClient(new WebViewClient());    
	    // The body HTML passes through UtilMethod.replaceFile and is loaded as UTF-8 text/html
	    // with no base URL, with JavaScript and DOM storage enabled above.
	    wvContent.loadDataWithBaseURL(null, UtilMethod.replaceFile(bean.getActContent()), "text/html", "utf-8", null);  
	}

	/**
	 * Reads the comment count, like count and join flag from the "data" array, and when there are
	 * several entries the last one wins. Only what 1 is handled, so other codes leave the counts
	 * as they were.
	 */
	private Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				JSONObject json = (JSONObject) msg.obj;
				JSONArray jArray = json.optJSONArray("data");
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jObject = jArray.optJSONObject(i);

					actRemarkNum.setText(jObject.optString("commonCount") + "");
					actZanNum.setText(jObject.optString("priseCount") + "");
					// Only the field is updated; the bars are not redrawn from it here.
					isJoin = jObject.optInt("isJoin");

				}
				break;
			}
		}
	};

	/**
	 * Each reply code shows a long toast, and only code 1 fetches the counts again through getNum.
	 */
	private Handler prisehandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Toast.makeText(cnt, "点赞成功", Toast.LENGTH_LONG).show();
				getNum();
				break;
			case 106:
				Toast.makeText(cnt, "无需报名", Toast.LENGTH_LONG).show();
				break;
			case 107:
				Toast.makeText(cnt, "报名名额已满", Toast.LENGTH_LONG).show();
				break;
			case 0:
				Toast.makeText(cnt, "no response", Toast.LENGTH_LONG).show();
				break;
			case 102:
				Toast.makeText(cnt, "亲，已经点过赞了", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	
	private void getNum() {

		ActRequest.getActNumData(actId, handler1, cnt, new HttpSetting(false));
	}

	public void showFull() {
		
		actJoinLL.setVisibility(View.VISIBLE);
		actJoinLL.setEnabled(false);
		actQuitLL.setVisibility(View.GONE);
		actQuitLL.setEnabled(false);
		actJoinTV.setText("名额已满");		
	}
	
	/**
	 * showQuit and showJoin always change visibility and enabled state together, so the hidden bar
	 * cannot receive clicks.
	 */
	public  void showQuit() {
		
		actJoinLL.setVisibility(View.GONE);
		actJoinLL.setEnabled(false);
		actQuitLL.setVisibility(View.VISIBLE);
		actQuitLL.setEnabled(true);
	}
	
	public  void showJoin() {
		
		actQuitLL.setVisibility(View.GONE);
		actQuitLL.setEnabled(false);
		actJoinLL.setVisibility(View.VISIBLE);
		actJoinLL.setEnabled(true);
	}
	 
	private  void showActImages() {
		// With no pictures the strip is hidden and nothing is inflated. Thumbnails are appended
		// rather than replaced, so this should run once per screen.
		if (picList.size()>0) {
			picLL.setVisibility(View.VISIBLE);
		} else {
			picLL.setVisibility(View.GONE);
			return;
		}

		for (int i = 0; i < picList.size(); i++) {

			String picUrl = picList.get(i);
			View view = LayoutInflater.from(cnt).inflate(R.layout.act_img_view,
					null, false);
			ImageView ivImage = (ImageView) view.findViewById(R.id.iv_image);
			imageLoader.displayImage(picUrl, ivImage, options);
			// The index stored under R.id._id is read back by the click listener to open the
			// gallery at the tapped picture; for example, the third thumbnail carries 2.
			view.setTag(R.id._id, i);

			picLL.addView(view);
			view.setOnClickListener(click);
		}
	}
	
	private View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(cnt, PhotoViewPagerActivity.class);
			intent.putStringArrayListExtra("piclist", picList);
			intent.putExtra("order", (Integer)v.getTag(R.id._id));
			cnt.startActivity(intent);
		}

	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_back_iv_120:
			finish();
			break;
		case R.id.act_zan_ll:

			// A like is sent through putUARemarkData with type "2" and empty text, the same call
			// ActApplyActivity uses with type "1" for a remark.
			ActRequest.putUARemarkData(actId, "2", "", "", prisehandler, cnt,
					new HttpSetting(false));

			break;
		case R.id.act_remark_ll:
			Intent i = new Intent(this, ActRemarkListActivity.class);
			i.putExtra("actid", actId);
			startActivityForResult(i, REMARK);
			break;
		case R.id.act_join_ll:
			Intent joinIntent = new Intent(this, ActApplyActivity.class);
			joinIntent.putExtra("join", joinNum);
			joinIntent.putExtra("actid", actId);
			// The MINE result is handled in onActivityResult to update the shown join count.
			startActivityForResult(joinIntent, MINE);
			break;
		case R.id.act_quit_ll:

			showCommitDialog();

			break;
		}

	}

	private void showCommitDialog() {

		ConfirmDialog dialog = new ConfirmDialog(cnt, new ConfirmDialog.PriorityListener() {
			@Override
			public void refreshPriorityUI() {
				// Quitting reuses joinAct with code "-2", where the sign-up screen sends "2";
				// cancelling the dialog does nothing.
				ActRequest.joinAct("-2", actId, quitHandler, cnt, new HttpSetting(
						true));
			}

			@Override
			public void cancelPriority() {

			}
		});
		dialog.setPromptContext("确定退出该活动吗？");
		dialog.show();

	}

	private Handler quitHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// The joinNum field itself stays unchanged, so the label shows the intent's count
				// minus one, for example 5 becomes 4. A later sign-up from this screen would then
				// show 6, because it adds one to the same 5.
				actJoinNum.setText(String.format(getString(R.string.act_join_num),
						joinNum - 1));
				showJoin();
				ToastUtil.showMessage(cnt, "活动报名已取消");
				break;
			}
		}

	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is REMARK, so a remark list that returns RESULT_OK fetches the counts
		// again.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			getNum();
		}
		if (requestCode == MINE) {

			// ActApplyActivity sets RESULT_OK only for reply 106, and that result shows joinNum
			// plus one without changing the bars.
			if (resultCode == RESULT_CANCELED) {
				return;
			} else if (resultCode == RESULT_OK) {
				actJoinNum.setText(String.format(getString(R.string.act_join_num),
						joinNum + 1));
			}
		}

	}

	/**
	 * Pages a copy of the given paths as zoomable PhotoViews, one per position, loading each from
	 * COMMON_PATH joined with the path.
	 */
	public class SamplePagerAdapter extends PagerAdapter {

		ArrayList<String> picList = new ArrayList<String>();

		public SamplePagerAdapter(ArrayList<String> list) {
			// The list is copied, so later changes to the caller's list do not reach the adapter.
			picList.addAll(list);
		}

		@Override
		public int getCount() {
			return picList != null ? picList.size() : 0;
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {

			PhotoView photoView = new PhotoView(container.getContext());
			imageLoader.displayImage(Common.COMMON_PATH + "/"
					+ picList.get(position), photoView, options);

			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the PhotoView itself, so an identity comparison is enough.
			return view == object;
		}

	}


}
