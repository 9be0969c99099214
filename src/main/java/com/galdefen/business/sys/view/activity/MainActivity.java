package com.galdefen.business.sys.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.galdefen.base.BaseActivity;
import com.galdefen.business.mine.view.fragment.MainMineFragment;
import com.galdefen.business.sys.view.fragment.HomePageFragment;
import com.galdefen.business.sys.view.fragment.MainMsgFragment;
import com.galdefen.wisco.R;

/**
 * 主界面：首页、消息、我的三个标签
 */
public class MainActivity extends BaseActivity {
	public static MainActivity mainActivity;
	private Fragment[] fragments;
	private ImageView[] tabIcons;
	private TextView[] tabTexts;
	private int[] icons = { R.drawable.base_main_tab1, R.drawable.base_main_tab2, R.drawable.base_main_tab3 };
	private int[] iconsPress = { R.drawable.base_main_tab1_press, R.drawable.base_main_tab2_press,
			R.drawable.base_main_tab3_press };
	private TextView unreadLabel;
	private int current = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_sys_main);
		mainActivity = this;
		tabIcons = new ImageView[] { (ImageView) findViewById(R.id.home_iv), (ImageView) findViewById(R.id.msg_iv),
				(ImageView) findViewById(R.id.person_iv) };
		tabTexts = new TextView[] { (TextView) findViewById(R.id.home_tv), (TextView) findViewById(R.id.msg_tv),
				(TextView) findViewById(R.id.person_tv) };
		unreadLabel = (TextView) findViewById(R.id.tv_unread_msg_number);
		findViewById(R.id.home_rl).setOnClickListener(this);
		findViewById(R.id.msg_rl).setOnClickListener(this);
		findViewById(R.id.person_rl).setOnClickListener(this);
		fragments = new Fragment[] { new HomePageFragment(), new MainMsgFragment(), new MainMineFragment() };
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (Fragment f : fragments) {
			ft.add(R.id.details, f).hide(f);
		}
		ft.commit();
		showTab(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_rl:
			showTab(0);
			break;
		case R.id.msg_rl:
			showTab(1);
			break;
		case R.id.person_rl:
			showTab(2);
			break;
		}
	}

	private void showTab(int index) {
		if (index == current) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (current >= 0) {
			ft.hide(fragments[current]);
		}
		ft.show(fragments[index]).commit();
		current = index;
		for (int i = 0; i < fragments.length; i++) {
			tabIcons[i].setImageResource(i == index ? iconsPress[i] : icons[i]);
			tabTexts[i].setSelected(i == index);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateUnreadLabel();
	}

	/** 刷新消息标签上的未读数 */
	public void updateUnreadLabel() {
		int count = 0;
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
			count += conversation.getUnreadMsgCount();
		}
		if (count > 0) {
			unreadLabel.setText(String.valueOf(count));
			unreadLabel.setVisibility(View.VISIBLE);
		} else {
			unreadLabel.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		if (mainActivity == this) {
			mainActivity = null;
		}
		super.onDestroy();
	}
}
