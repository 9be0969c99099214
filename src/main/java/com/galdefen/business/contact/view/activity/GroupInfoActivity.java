/*
 * Shows one interest group or studio, identified by the "gid" intent extra, and lets the user
 * apply to join it or leave it. onCreate wires the views in init and then requests the group
 * details. The handler receives the reply, fills the header, member avatars and picture strip
 * through setInfo, and then picks the join, pending or quit footer. The fields job, groupType,
 * joinStatus, mPicString and mCreatorId are written from the reply and later read by the click
 * handlers. Leaving goes through a confirm dialog and a direct HTTP post, while joining is handed
 * to GroupApplyActivity.
 */
package com.galdefen.business.contact.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdefen.base.BaseActivity;
import com.galdefen.base.Common;
import com.galdefen.base.Constants;
import com.galdefen.base.network.HttpRequest;
import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.network.RequestUtil;
import com.galdefen.base.util.GetUserInfo;
import com.galdefen.base.util.InputUtil;
import com.galdefen.base.util.StringUtil;
import com.galdefen.base.util.ToastUtil;
import com.galdefen.base.widget.dialog.ConfirmDialog;
import com.galdefen.base.widget.dialog.ProgressDialog;
import com.galdefen.business.contact.request.GroupRequest;
import com.galdefen.wisco.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Most String fields stay null or empty until the info reply arrives, so clicks made before then
 * see the initial values.
 */
public class GroupInfoActivity extends BaseActivity implements View.OnClickListener {
	private TextView mTvRowName;
	private TextView mTvRowPic;
	private TextView mTvRowMore;

	private TextView titleTV, gtitleTV, gnumTV, gownerTV, gtimeTV, gmemoTV,
			joinTV;
	private ImageView backIV, gmainIV, groupIV;

	private LinearLayout layoutmember, layoutpics, joinLL, quitLL;
	private LinearLayout mLytMemo;
	private List<JSONObject> groupMembers = new ArrayList<JSONObject>();
	private List<JSONObject> groupPics = new ArrayList<JSONObject>();

	private ImageLoader imageLoader;
	private DisplayImageOptions options1, options2;
	private Activity act;
	private String mId, type, timeString, joinStatus,mPicString;
	private JSONObject job;
	private FrameLayout joinStatusFL;
	private String groupType;

	/**
	 * Never read in the shown code; join state is tracked through the joinStatus string instead.
	 */
	private int isJoin;

	private String mCreatorId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_item_info);
		// Starting these at "" rather than null lets the equals calls in onClick and the handler
		// run safely if the user taps before the reply has filled them.
		mPicString="";
		joinStatus = "";
		init();
		getInfo();
	}

	/**
	 * Must run after setInfo has set groupType; any other value leaves the layout's default labels
	 * in place.
	 */
	private void makeValueByType() {
		if ("group".equals(groupType)) {
			mTvRowName.setText("兴趣沙龙");
			mTvRowPic.setText("群组图片");
			mTvRowMore.setText("群组动态");
		} else if ("studio".equals(groupType)) {
			mTvRowName.setText("工作室");
			mTvRowPic.setText("工作室图片");
			mTvRowMore.setText("工作室动态");
		}
	}

	private void init() {
		act = this;
		imageLoader = ImageLoader.getInstance();
		// options1 uses the user icon as its placeholder for member avatars, and options2 uses the
		// generic image for group pictures.
		options1 = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.base_user_icon)
				.showImageOnLoading(R.drawable.base_user_icon)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		options2 = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.base_default_img)
				.showImageOnLoading(R.drawable.base_default_img)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		mId = getIntent().getStringExtra("gid");
		// A type of "mine" unlocks the member-list and picture-gallery taps in onClick; any other
		// value, or none, disables them.
		type = getIntent().getStringExtra("type");
		backIV = (ImageView) findViewById(R.id.base_back_iv_120);
		titleTV = (TextView) findViewById(R.id.base_title_tv_120);

		mTvRowName = (TextView) findViewById(R.id.tv_row_name);
		mTvRowPic = (TextView) findViewById(R.id.tv_row_pic);
		mTvRowMore = (TextView) findViewById(R.id.tv_row_more);

		joinStatusFL = (FrameLayout) findViewById(R.id.frame_group_info_join);

		gmainIV = (ImageView) findViewById(R.id.group_item_pic);
		gtitleTV = (TextView) findViewById(R.id.group_item_name);
		gnumTV = (TextView) findViewById(R.id.group_item_member_num_tv);
		gownerTV = (TextView) findViewById(R.id.group_info_creater);
		gtimeTV = (TextView) findViewById(R.id.group_info_create_time);
		gmemoTV = (TextView) findViewById(R.id.group_info_abs);

		joinTV = (TextView) findViewById(R.id.group_join_tv);

		mLytMemo = (LinearLayout) findViewById(R.id.lyt_memo);
		layoutmember = (LinearLayout) findViewById(R.id.group_member_num_pic_ll);
		layoutpics = (LinearLayout) findViewById(R.id.group_info_gpics_ll);
		joinLL = (LinearLayout) findViewById(R.id.group_join_ll);
		quitLL = (LinearLayout) findViewById(R.id.group_quit_ll);

		mLytMemo.setOnClickListener(this);
		backIV.setOnClickListener(this);
		joinLL.setOnClickListener(this);
		quitLL.setOnClickListener(this);
		layoutmember.setOnClickListener(this);
		layoutpics.setOnClickListener(this);

		findViewById(R.id.ll_number_list).setOnClickListener(this);
	}

	/**
	 * Used both for a pending status from the server and right after a successful apply, so the
	 * footer shows a disabled, greyed-out join row.
	 */
	private void showIsApplied() {
		joinLL.setVisibility(View.VISIBLE);
		quitLL.setVisibility(View.GONE);
		joinLL.setEnabled(false);
		quitLL.setEnabled(false);
		joinTV.setTextColor(getResources().getColor(R.color.gray_text));
		TextView tv = (TextView) findViewById(R.id.group_join_tv);
		tv.setText("申请中");
	}

	/**
	 * The label depends on groupType, so this must run after setInfo; if groupType is still null,
	 * the text keeps the layout's default.
	 */
	private void showJoin() {
		joinLL.setVisibility(View.VISIBLE);
		quitLL.setVisibility(View.GONE);
		joinLL.setEnabled(true);
		quitLL.setEnabled(false);
		joinTV.setTextColor(getResources().getColor(R.color.red_light));

		if ("group".equals(groupType)) {
			TextView tv = (TextView) findViewById(R.id.group_join_tv);
			tv.setText("加入兴趣沙龙");
		} else if ("studio".equals(groupType)) {
			TextView tv = (TextView) findViewById(R.id.group_join_tv);
			tv.setText("加入工作室");
		}

	}

	/**
	 * Only the visibility and enabled state change; the quit row's text comes from the layout.
	 */
	private void showQuit() {
		joinLL.setVisibility(View.GONE);
		quitLL.setVisibility(View.VISIBLE);
		joinLL.setEnabled(false);
		quitLL.setEnabled(true);

	}

	public void getInfo() {
		GroupRequest.getGroupInfo("1", mId, handler, act, new HttpSetting(false));
	}

	/**
	 * A message with what == 1 carries the reply as a JSONObject, and only the first element of
	 * its "data" array is used; other codes are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				JSONObject json = (JSONObject) msg.obj;
				JSONArray jArray = json.optJSONArray("data");
				job = jArray.optJSONObject(0);
				// setInfo has to come before the status check, because it assigns both joinStatus
				// and groupType, which the show methods read.
				setInfo();
				joinStatusFL.setVisibility(View.VISIBLE);
				// "0"/"3": application pending, "1"/"2": member, otherwise not joined
				if (joinStatus.equals("0") || joinStatus.equals("3")) {
					showIsApplied();
				} else if (joinStatus.equals("1") || joinStatus.equals("2")) {
					showQuit();
				} else {
					showJoin();
				}
				break;
			default:

			}
		}
	};

	/**
	 * Does nothing when the reply had no first data element, so the footer then falls through to
	 * showJoin with joinStatus still "".
	 */
	private void setInfo() {
		if (job != null) {
			timeString = job.optString("hobbyGroupCdate");
			// Keeps the first ten characters of the creation date; substring throws if the value
			// is shorter, including when it is missing and optString returns "".
			String time = timeString.substring(0, 10);
			mCreatorId = job.optString("hobbyGroupUserid");
			titleTV.setText(job.optString("hobbyGroupName"));
			gtitleTV.setText(job.optString("hobbyGroupName"));
			gownerTV.setText(job.optString("hobbyGroupNickname"));
			gtimeTV.setText("" + time);
			// Recent dynamic content takes precedence over the static memo, and the memo is shown
			// only when the content is absent or empty.
			if (job.has("hobbyDynamicContent")
					&& StringUtil.isNotEmpty(job
							.optString("hobbyDynamicContent"))) {
				gmemoTV.setText(job.optString("hobbyDynamicContent"));
			} else {
				gmemoTV.setText(job.optString("hobbyGroupMemo"));
			}
			String picString = job.optString("hobbyGroupPic");
			imageLoader.displayImage(
					Common.COMMON_PATH + "/" + picString, gmainIV, options2);
			joinStatus = job.optString("joinStatus");
			// "1" means group, and any other value, including a missing field, means studio; for
			// example, "2" gives "studio".
			groupType = job.optString("hobbyGroupType").equals("1") ? "group"
					: "studio";
			showMemberPics();
			makeValueByType();
		}

	}

	/**
	 * Appends each member and picture to the lists and then inflates one child view per list entry
	 * into the matching row, tagging it with its JSON.
	 */
	private void showMemberPics() {
		JSONArray memberArray = job.optJSONArray("ulist");
		if (memberArray != null) {
			for (int i = 0; i < memberArray.length(); i++) {
				JSONObject member = memberArray.optJSONObject(i);
				groupMembers.add(member);

			}
		}

		// The count comes from the array length, or "0" when the reply has no "ulist".
		gnumTV.setText(String.format(getString(R.string.group_member_num),
				memberArray != null ? memberArray.length() : "0"));
		for (JSONObject json : groupMembers) {
			View view = LayoutInflater.from(act).inflate(
					R.layout.group_menber_iv_view2, null, false);
			view.setTag(R.id._data, json);
			ImageView ivImage = (ImageView) view.findViewById(R.id.iv_image);
			// Members with an empty picture field get a fixed drawable URI instead of a server
			// path.
			if (!json.optString("hobbyGusersPic").equals("")) {
				String picPath = Common.COMMON_PATH_FILE
						+ "/"
						+ json.optString("hobbyGusersPic");
				imageLoader.displayImage(picPath, ivImage, options1);
			} else {
				// Hard-coded drawable URI passed straight to the image loader.
				String picPath = "drawable://2130837606";
				imageLoader.displayImage(picPath, ivImage, options1);
			}
			layoutmember.addView(view);
		}
		JSONArray picArray = job.optJSONArray("plist");
		if (picArray != null) {
			// The raw JSON text of the picture list is saved so the gallery screen can be given it
			// as a single string extra.
			mPicString = picArray.toString();
			for (int i = 0; i < picArray.length(); i++) {
				JSONObject pic = picArray.optJSONObject(i);
				groupPics.add(pic);
			}
		}
		for (JSONObject json : groupPics) {
			View view = LayoutInflater.from(act).inflate(
					R.layout.group_menber_iv_view, null, false);
			view.setTag(R.id._data, json);
			ImageView ivImage = (ImageView) view.findViewById(R.id.iv_image);
			String picPath = Common.COMMON_PATH + "/"
					+ json.optString("hobbyGroupPicsUrl");
			imageLoader.displayImage(picPath, ivImage, options2);
			layoutpics.addView(view);
		}
	}

	/**
	 * Only the confirm button triggers commit; cancelling just closes the dialog.
	 */
	private void showCommitDialog() {
		ConfirmDialog confirmDialog = new ConfirmDialog(act,
				new ConfirmDialog.PriorityListener() {

					@Override
					public void refreshPriorityUI() {
						commit();
					}

					@Override
					public void cancelPriority() {

					}
				});
		confirmDialog.setPromptContext("确定退出该小组？");
		confirmDialog.show();
		InputUtil.closeKeybord(this);
	}

	/**
	 * Posts the leave request and, only on returnCode "1", shows a toast and finishes with
	 * RESULT_OK so the caller can refresh.
	 */
	private void commit() {
		ProgressDialog.showProgressDialog(act, "申请提交中...");
		JSONObject biz = new JSONObject();
		try {
			biz.put("hobbyGroupId", mId);
			// These codes select the operation on the server and are sent unchanged.
			biz.put("optCode", 1);
			biz.put("dataType", "2");
			biz.put("userId", GetUserInfo.getId());
			biz.put("applyReason", "");
			JSONObject reqJson = RequestUtil.RequestProtocol(
					Constants.DO_GROUP_HEADER, biz);
			String url = Common.COMMON_PATH + "/control/BusinessServlet";
			HttpRequest.execute(reqJson, url,
					new HttpRequest.RequestListener() {

						@Override
						public void onComplete(JSONObject json) {
							ProgressDialog.dismissProgressDialog(act);
							// A null reply or any other return code only dismisses the progress
							// dialog and leaves the screen as it is.
							if (json != null) {
								String result = json.optString("returnCode");
								if (result.equals("1")) {
									ToastUtil.showMessage(act, "已退出该群租");
									setResult(Activity.RESULT_OK);
									finish();
								}

							}

						}
					}, act);
			 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_back_iv_120:
			onBackPressed();
			break;
		// Unlike the avatar row below, this opens the member list for any type and passes an empty
		// creator.
		case R.id.ll_number_list:
			Intent member = new Intent(this, GroupMemberViewActivity.class);
			member.putExtra("groupId", mId);
			member.putExtra("creator", "");
			startActivity(member);
			break;
		case R.id.group_member_num_pic_ll:
			// Only the "mine" entry opens the member list, and it passes the creator id taken from
			// the reply.
			if (type != null && type.equals("mine")) {
				startActivity(new Intent(act, GroupMemberViewActivity.class)
						.putExtra("groupId", mId).putExtra("creator",
								mCreatorId));
			}
			break;

		case R.id.group_info_gpics_ll:
			if (type != null && type.equals("mine")) {
				// mPicString is "" when the reply had no "plist", so the gallery then gets an
				// empty path.
				startActivity(new Intent(act, GroupImagesActivity.class)
				.putExtra("path", mPicString));
		}
			break;
		case R.id.lyt_memo:
			Intent intnet = new Intent(this,
					GroupDynamicMemoListActivity.class);
			intnet.putExtra("id", mId);
			intnet.putExtra("type", groupType);
			this.startActivity(intnet);
			break;
		case R.id.group_join_ll:
			// Only "0" is caught here; a "3" status leaves the row disabled by showIsApplied, so
			// this branch is not reached for it.
			if (joinStatus.equals("0")) {
				ToastUtil.showMessage(act, "亲，你已申请过了");
			} else {
				Intent intent = new Intent(this, GroupApplyActivity.class);
				intent.putExtra("groupId", mId);
				// Request code 0 is what onActivityResult checks for.
				startActivityForResult(intent, 0);
			}
			break;
		case R.id.group_quit_ll:
			showCommitDialog();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful apply switches the footer to pending locally, without asking the server
		// again.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			showIsApplied();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 means only the first press of a held Back key finishes the screen,
		// and returning true consumes the event.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
