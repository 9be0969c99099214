/*
 * Keeps one process-wide helper for the chat SDK and posts a status-bar notification when a
 * message arrives. The most recently constructed subclass instance is what getInstance returns.
 * onInit must run before getNotifier is used, because it stores the context, builds the model
 * through the subclass's createModel and creates the notifier. The notifier then reads that
 * context and the activity list that pushActivity fills.
 */
package com.galdefen.business.chat.applib.controller;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

import com.easemob.chat.EMMessage;
import com.galdefen.business.chat.applib.model.DefaultHXSDKModel;
import com.galdefen.wisco.R;

/** 聊天 SDK 的初始化与新消息提醒（单例，由构造时的实例充当） */
public abstract class HXSDKHelper {
	private static HXSDKHelper me = null;
	protected Context appContext = null;
	protected DefaultHXSDKModel hxModel = null;
	private HXNotifier notifier = null;
	private List<Activity> activityList = new ArrayList<Activity>();

	/**
	 * Each construction overwrites the shared instance, so getInstance returns null until a
	 * subclass has been created.
	 */
	public HXSDKHelper() {
		me = this;
	}

	public static HXSDKHelper getInstance() {
		return me;
	}

	public synchronized boolean onInit(Context context) {
		appContext = context;
		hxModel = createModel();
		notifier = new HXNotifier();
		if (hxModel.isDebugMode()) {
			Log.d("HXSDKHelper", "init " + hxModel.getAppProcessName() + " roster " + hxModel.getUseHXRoster());
		}
		return true;
	}

	protected abstract DefaultHXSDKModel createModel();

	public HXNotifier getNotifier() {
		return notifier;
	}

	/** 记下前台界面，有界面在前台时新消息不再发通知 */
	public void pushActivity(Activity activity) {
		// Duplicates are ignored, and new activities go to the front of the list.
		if (!activityList.contains(activity)) {
			activityList.add(0, activity);
		}
	}

	/** 新消息提醒 */
	public class HXNotifier {
		public void onNewMsg(EMMessage message) {
			// Any registered activity that is not finishing suppresses the notification; with an
			// empty list the notification is always posted.
			for (Activity a : activityList) {
				if (!a.isFinishing()) {
					return;
				}
			}
			NotificationManager nm = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification n = new Notification.Builder(appContext).setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(appContext.getString(R.string.app_name)).setContentText(message.getFrom())
					.setAutoCancel(true).build();
			// A fixed id means each new message replaces the previous notification instead of
			// adding another.
			nm.notify(0x2015, n);
		}
	}
}
