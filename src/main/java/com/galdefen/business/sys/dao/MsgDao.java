/*
 * Builds the rows of the message list: one system-message row, then one row per local group that
 * has a chat id. It reads the local database and the chat SDK's conversations. Group rows are
 * sorted newest first by the time of their conversation's last message, while the system row
 * always stays at the top.
 */
package com.galdefen.business.sys.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.galdefen.base.BaseDBHelper;
import com.galdefen.base.util.StringUtil;
import com.galdefen.business.contact.dao.GroupDao;
import com.galdefen.business.sys.domain.MsgHeadBean;
import com.galdefen.business.sys.domain.SysMsgBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 消息列表：第一行为系统小秘书（最新一条系统消息），其后为本地群组（group_info）的群聊会话，
 * 按最后一条消息时间倒序
 */
public class MsgDao {

	public List<MsgHeadBean> getMessages() {
		List<MsgHeadBean> list = new ArrayList<MsgHeadBean>();
		SQLiteDatabase db = BaseDBHelper.getDatabase();

		// 系统小秘书
		SysMsgBean sysMsg = new SysMsgDao().queryFirstSysMsg();
		MsgHeadBean head = new MsgHeadBean();
		head.setType(1);
		head.setContent(sysMsg.getMessageContent());
		head.setTime(sysMsg.getMessageDate());
		// The system row's count is the total number of rows in the system message table.
		Cursor cursor = db.rawQuery("select count(*) from " + SysMsgDao.TABLENAME, null);
		if (cursor.moveToFirst()) {
			head.setCount(String.valueOf(cursor.getInt(0)));
		}
		cursor.close();
		list.add(head);

		// 群聊
		List<MsgHeadBean> groups = new ArrayList<MsgHeadBean>();
		cursor = db.rawQuery("select group_chat_id,group_pic from " + GroupDao.TABLENAME, null);
		while (cursor.moveToNext()) {
			String chatId = cursor.getString(0);
			// Groups without a chat id have no conversation to look up, so they are skipped.
			if (StringUtil.isEmpty(chatId)) {
				continue;
			}
			MsgHeadBean bean = new MsgHeadBean();
			bean.setType(2);
			bean.setId(chatId);
			bean.setPic(cursor.getString(1));
			// Each group row keeps its conversation, which the sort below and the unread count
			// both read.
			EMConversation conversation = EMChatManager.getInstance().getConversation(chatId);
			bean.setEmConversationGroup(conversation);
			bean.setCount(String.valueOf(conversation.getUnreadMsgCount()));
			groups.add(bean);
		}
		cursor.close();
		Collections.sort(groups, new Comparator<MsgHeadBean>() {
			@Override
			public int compare(MsgHeadBean lhs, MsgHeadBean rhs) {
				long l = lastTime(lhs.getEmConversationGroup());
				long r = lastTime(rhs.getEmConversationGroup());
				// Sorts in descending order: times 900 and 500 put the 900 conversation first.
				// Equal times keep their order, because Collections.sort is stable.
				return l == r ? 0 : (l > r ? -1 : 1);
			}
		});
		list.addAll(groups);
		return list;
	}

	private static long lastTime(EMConversation conversation) {
		// An empty conversation counts as time 0, so it sorts after every group that has messages.
		return conversation.getMsgCount() == 0 ? 0 : conversation.getLastMessage().getMsgTime();
	}
}
