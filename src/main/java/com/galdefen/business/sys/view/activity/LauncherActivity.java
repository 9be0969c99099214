/*
 * Acts as a splash screen. It starts SyncService and, after one second, moves on to either the
 * guide or the main screen and then finishes. If a login flag is stored, it also logs into the
 * Easemob chat server, marks the chat SDK as initialised and registers for chat events. It sets
 * the JPush alias to the user id whatever the login state. The back key is swallowed while the
 * screen is showing.
 */
package com.galdefen.business.sys.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.galdefen.base.BaseActivity;
import com.galdefen.base.Constants;
import com.galdefen.base.service.SyncService;
import com.galdefen.base.util.GetUserInfo;
import com.galdefen.base.util.SPUtil;
import com.galdefen.business.chat.ChatHXSDKHelper;
import com.galdefen.business.chat.applib.controller.HXSDKHelper;
import com.galdefen.wisco.R;

import java.util.Set;

/**
 * 启动页
 */
public class LauncherActivity extends BaseActivity implements EMEventListener{
	Context ctx = this;
	Button button;

	Activity act;

	LinearLayout llUpdate;
	// 环信定义
	String name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_sys_launcher);
		act = this;
		// Must be set before loadChatServer, which logs in with this id as the user name.
		name = GetUserInfo.getId();
		// 启动业务同步服务
		startService(new Intent(this, SyncService.class));		
		llUpdate = (LinearLayout) findViewById(R.id.check_update);

		// After a 1000 ms delay intoApp runs, and the activity finishes there.
		new Handler().postDelayed(new  Runnable() {		 
	            @Override
	            public void run() {
	                intoApp();
	            }
	        }, 1000); 

		// 登录环信聊天服务器
		if (SPUtil.getBoolean(Constants.SP_ISLOGIN, false)) {
			loadChatServer();
			// 用户如果登陆过成功，可以直接调用 EMChat.getInstance().setAppInited();跳过登陆进入主页
			EMChat.getInstance().setAppInited();
			ChatHXSDKHelper chatSdkHelper = ((ChatHXSDKHelper) HXSDKHelper.getInstance());
			chatSdkHelper.pushActivity(act);    //调用此方法，监听聊天信息
			// Registers for three event types, but onEvent acts only on new messages.
			EMChatManager.getInstance().registerEventListener(this,
					new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage,
							EMNotifierEvent.Event.EventOfflineMessage,
							EMNotifierEvent.Event.EventConversationListChanged });
		}
		
		
		//设置极光推送别名
		JPushInterface.setAlias(this, GetUserInfo.getId(), new TagAliasCallback(){
			@Override
			public void gotResult(int arg0, String arg1, Set<String> arg2) {
			}
		});
		
		
		
	}
	
	public void intoApp(){
		
		// The default of true sends the user to GuideActivity when the flag has never been stored,
		// as on a first launch.
		if (SPUtil.getBoolean(Constants.SP_BASE_SYS_GUIDE_VERSION, true)) {
			Intent intent = new Intent(ctx, GuideActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(ctx, MainActivity.class);
			startActivity(intent);
		}
		finish();
	}
	
	// 监听消息
	@Override
	public void onEvent(EMNotifierEvent event) {
		// Offline-message and conversation-list events arrive here but fall through without
		// action.
		switch (event.getEvent()) {
		case EventNewMessage:
			EMMessage message = (EMMessage) event.getData();
			// 提示新消息
			HXSDKHelper.getInstance().getNotifier().onNewMsg(message);
			break;
		}

	}
	
	/**
	 * 屏蔽back键
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true on ACTION_DOWN consumes back, so the splash cannot be left before intoApp
		// runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	

	// 聊天服务登录处理
		public void loadChatServer() {
			try {
				// Logs in with the user id from GetUserInfo. The result callbacks post empty
				// runnables to the UI thread.
				EMChatManager.getInstance().login(name, "<CHAT_PASSWORD>", new EMCallBack() {// 回调

					@Override
					public void onSuccess() {
						runOnUiThread(new Runnable() {
							public void run() {
							}
						});
					}

					@Override
					public void onProgress(int progress, String status) {

					}

					@Override
					public void onError(int code, final String message) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
							}
						});
					}
				});
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
}
