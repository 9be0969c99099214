/*
 * Shows the "mine" screen, with a header that switches between a login prompt and the signed-in
 * user's avatar, nickname, name, code and unit, plus a grid of rows that open the user's
 * sub-screens. onCreateView inflates the layout, binds the views and listeners in init, and fills
 * the header; onResume and onActivityResult refill it. Everything is read from the shared login
 * flag in SPUtil. Clicks all go through onClick, which sends logged-out users to LoginActivity for
 * most rows. The group row also needs a live chat connection, which loadChatServer opens before
 * starting the group screen.
 */
package com.galdefen.business.mine.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.galdefen.base.Common;
import com.galdefen.base.Constants;
import com.galdefen.base.util.GetUserInfo;
import com.galdefen.base.util.ImageLoaderHelper;
import com.galdefen.base.util.SPUtil;
import com.galdefen.business.mine.view.activity.LoginActivity;
import com.galdefen.business.mine.view.activity.MineGroupActivity;
import com.galdefen.business.mine.view.activity.MinePartyMailActivity;
import com.galdefen.business.mine.view.activity.MineStudioActivity;
import com.galdefen.business.mine.view.activity.UserMyActActivity;
import com.galdefen.business.mine.view.activity.UserMyApplyActivity;
import com.galdefen.business.mine.view.activity.UserMyDownActivity;
import com.galdefen.business.mine.view.activity.UserMyMsgActivity;
import com.galdefen.business.mine.view.activity.UserMyTrainingActivity;
import com.galdefen.business.mine.view.activity.UserSettingActivity;
import com.galdefen.business.mine.view.activity.ViewUserInfoActivity;
import com.galdefen.business.sys.view.adapter.UserListViewAdapter;
import com.galdefen.wisco.R;

/**
 * 展示用户的头像，昵称等信息，并且完成本人注册流程
 */
public class MainMineFragment extends Fragment implements View.OnClickListener {
	/**
	 * Two header variants: llTop is the logged-out prompt, llTopLogin the user card. After
	 * initUserInfo exactly one of them is visible.
	 */
	private LinearLayout llTop,llTopLogin;
	private RelativeLayout msgRL, downRL, applyRL, settingRL, groupRL,actRL;
	private RelativeLayout traningRL,qaRL;
    private ImageView mineHead;
    private TextView tvTitle;
	private TextView tvNick;
	private TextView tvName;
	private TextView tvAccount, tvUnit;
	private Button button;
	/**
	 * Request code used by gotoActivity's literal 0, so returning from the profile screen
	 * refreshes the header whatever the result code.
	 */
	private static final int UPDATE_INFO = 0;
	private static final int LOGIN = 1;
	private UserListViewAdapter mineAdapter;
	private View view;
	/**
	 * Set only on the logged-in path of initUserInfo and never cleared, so after logout it keeps
	 * the last account.
	 */
	String loginAccount;
	private EMChatManager emChatManager;
	/**
	 * Points to the most recently created fragment; each onCreateView overwrites it, and it keeps
	 * that fragment reachable after its view is gone.
	 */
	public static MainMineFragment instance ;
	@Override
	public void onResume() {
		super.onResume();
		// onResume can run before onCreateView has bound the views; without this guard
		// initUserInfo would touch null fields.
		if(view!=null){
			initUserInfo();
		}
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the root's XML layout_ parameters are not applied.
		view = inflater.inflate(R.layout.user_center_frag_new, null);
		instance = this ;
		// init must come first, because initUserInfo writes to the views it binds.
		init();
		initUserInfo();
		return view;
	}
	
	private void init(){
		emChatManager = EMChatManager.getInstance();
		tvTitle = (TextView) view.findViewById(R.id.title);
		button = (Button) view.findViewById(R.id.login_and_register);
		llTop = (LinearLayout) view.findViewById(R.id.ll_info);
		llTopLogin = (LinearLayout) view.findViewById(R.id.ll_top_islogin);
		mineHead = (ImageView) view.findViewById(R.id.mine_head);
		tvNick = (TextView) view.findViewById(R.id.tv_nick);
		tvName = (TextView) view.findViewById(R.id.tv_name);
		tvAccount = (TextView) view.findViewById(R.id.tv_account);
		tvUnit = (TextView) view.findViewById(R.id.tv_unit);
		msgRL = (RelativeLayout) view.findViewById(R.id.user_main_msg_rl);
		downRL = (RelativeLayout) view.findViewById(R.id.user_main_down_rl);
		applyRL = (RelativeLayout) view.findViewById(R.id.user_main_apply_rl);
		actRL = (RelativeLayout) view.findViewById(R.id.user_main_act_rl);
		groupRL = (RelativeLayout) view.findViewById(R.id.user_main_group_rl);
		traningRL = (RelativeLayout) view
				.findViewById(R.id.user_main_training_rl);
		qaRL = (RelativeLayout) view.findViewById(R.id.user_main_party_apply_rl);
		settingRL = (RelativeLayout) view
				.findViewById(R.id.user_main_setting_rl);
		mineAdapter = new UserListViewAdapter(getActivity());
		// The fragment handles every click itself; onClick tells the sources apart by view id.
		llTopLogin.setOnClickListener(this);
		button.setOnClickListener(this);
		msgRL.setOnClickListener(this);
		downRL.setOnClickListener(this);
		applyRL.setOnClickListener(this);
		actRL.setOnClickListener(this);
		groupRL.setOnClickListener(this);
		traningRL.setOnClickListener(this);
		qaRL.setOnClickListener(this);
		settingRL.setOnClickListener(this);
	}
	
	/**
	 * Sizes a ListView to show all rows at once, by measuring every row and adding the dividers
	 * between them. With no adapter it leaves the view untouched.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
				// A null convertView makes the adapter build a fresh row view for each position,
				// so every row is measured on its own.
				View listItem = listAdapter.getView(i, null, listView);
				// 0 is an UNSPECIFIED measure spec for both width and height, so each row reports
				// its natural size.
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// Example: 3 rows of 50 px with a 2 px divider give 150 + 2 × (3 − 1) = 154 px,
			// because dividers sit only between rows.
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			// listView.getDividerHeight()获取子项间分隔符占用的高度
			// params.height最后得到整个ListView完整显示需要的高度
			listView.setLayoutParams(params);
		} else {
			return;
		}
	}

	/**
	 * Only index 1 does anything, opening the profile screen; any other index is ignored.
	 */
	private void gotoActivity(int index) {
		switch (index) {
		case 1:// 修改个人信息界面
			Intent infoMineSetting = new Intent(getActivity(),
					ViewUserInfoActivity.class);
			// Request code 0 equals UPDATE_INFO, which is how onActivityResult knows to refresh.
			startActivityForResult(infoMineSetting, 0);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from the profile screen refreshes the header unconditionally.
		if (requestCode == UPDATE_INFO) {
			initUserInfo();
		}
		if (requestCode == LOGIN) {
			// After login, only result code 1 triggers a refresh; any other result leaves the
			// header as it was.
			if (resultCode == 1) {
				initUserInfo();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void initUserInfo() {
		// Reads the stored login flag on every call, so a login or logout done on another screen
		// shows up on the next resume. A missing flag counts as logged out.
		if (SPUtil.getBoolean(Constants.SP_ISLOGIN, false)) {
			llTop.setVisibility(View.GONE);
			llTopLogin.setVisibility(View.VISIBLE);
			//头像
			ImageLoaderHelper.displayBasePic(Common.COMMON_PATH_FILE+"/"+SPUtil.getString(Constants.SP_USER_PIC), mineHead, R.drawable.base_user_default_head);
			//昵称
			tvNick.setText(GetUserInfo.getNickName());
			// 账号
			loginAccount = SPUtil.getString(Constants.SP_LOGIN_ACCOUNT, "");
			//姓名
			tvName.setText("("+GetUserInfo.getName()+")");
			//编号
			tvAccount.setText("" + GetUserInfo.getCode());
			//党组织
			tvUnit.setText("" + GetUserInfo.getUnitName()+GetUserInfo.getDeptName());
		} else {
			llTopLogin.setVisibility(View.GONE);
			llTop.setVisibility(View.VISIBLE);
		}
	}

	private void loginIntent() {
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		startActivityForResult(intent, LOGIN);
	}

	@Override
	public void onClick(View v) {
		// Rows other than login, profile and settings check the login flag first and send
		// logged-out users to LoginActivity (request code LOGIN), so a successful login refreshes
		// the header.
		switch (v.getId()) {
		case R.id.login_and_register:
			loginIntent();
			break;
		case R.id.ll_top_islogin:
			gotoActivity(1);
			break;
		case R.id.mine_head:
			gotoActivity(1);
			break;
		case R.id.user_main_msg_rl:
			if (SPUtil.getBoolean(Constants.SP_ISLOGIN, false)) {
				startActivity(new Intent(getActivity(), UserMyMsgActivity.class));
			} else {
				loginIntent();
			}
			break;
		case R.id.user_main_party_apply_rl:
			if (SPUtil.getBoolean(Constants.SP_ISLOGIN, false)) {
				startActivity(new Intent(getActivity(),
						MinePartyMailActivity.class));
			} else {
				loginIntent();
			}
			break;
		case R.id.user_main_down_rl:
			if (SPUtil.getBoolean(Constants.SP_ISLOGIN, false)) {

				startActivity(new Intent(getActivity(), UserMyDownActivity.class));
			} else {
				loginIntent();
			}
			break;
		case R.id.user_main_training_rl:
			if (SPUtil.getBoolean(Constants.SP_ISLOGIN, false)) {
				startActivity(new Intent(getActivity(),
						UserMyTrainingActivity.class));
			} else {
				loginIntent();
			}
			break;
		case R.id.user_main_act_rl:
			if (SPUtil.getBoolean(Constants.SP_ISLOGIN, false)) {
				startActivity(new Intent(getActivity(), UserMyActActivity.class));
			} else {
				loginIntent();
			}
			break;
		case R.id.user_main_group_rl:
			if (SPUtil.getBoolean(Constants.SP_ISLOGIN, false)) {
				 // The group screen opens only on a live chat connection. Otherwise loadChatServer
				 // logs in first and, on success, opens it.
				 if(emChatManager.isConnected()){
					 startActivity(new Intent(getActivity(), MineGroupActivity.class));
				 }else{
					 loadChatServer();
				 }
			} else {
				loginIntent();
			}
			break;
		case R.id.user_main_apply_rl:
			if (SPUtil.getBoolean(Constants.SP_ISLOGIN, false)) {
				startActivity(new Intent(getActivity(),
						UserMyApplyActivity.class));
			} else {
				loginIntent();
			}
			break;
		// Settings opens with or without a login.
		case R.id.user_main_setting_rl:
			Intent intentMineSetting = new Intent(getActivity(),
					UserSettingActivity.class);
			startActivity(intentMineSetting);
			break;

		default:
			break;
		}
	}
	
	
	/**
	 * Logs in to the chat server under the stored user id and opens the group screen once the
	 * login succeeds.
	 */
	public void loadChatServer(){
		try {
			EMChatManager.getInstance().login(
					GetUserInfo.getId(), "<CHAT_PASSWORD>", new EMCallBack() {

						@Override
						public void onSuccess() {
							// The screen may have been left by now: then there is nothing to open.
							final Activity activity = getActivity();
							if (activity == null) {
								return;
							}
							// The callback may arrive off the main thread, so the activity is
							// started through runOnUiThread.
							activity.runOnUiThread(new Runnable() {
								public void run() {
									activity.startActivity(new Intent(activity, MineGroupActivity.class));
								}
							});
						}

						@Override
						public void onProgress(int arg0, String arg1) {
						}

						@Override
						public void onError(final int code, String message) {
							final Activity activity = getActivity();
							if (activity == null) {
								return;
							}
							activity.runOnUiThread(new Runnable() {
								public void run() {
									
								}
							});
						}

					});
		} catch (Exception e) {
			// Only exceptions thrown synchronously by the login call reach this block; nothing
			// opens in that case.
			e.printStackTrace();
		}
	}

}
