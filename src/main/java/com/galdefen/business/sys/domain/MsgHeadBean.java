/*
 * One row of the message list, filled in by MsgDao.
 */
package com.galdefen.business.sys.domain;

import com.easemob.chat.EMConversation;
import com.galdefen.base.widget.deleteList.SlideView;

/**
 * 消息列表的一行：type 1 系统小秘书，type 2 群聊
 */
public class MsgHeadBean {

	/**
	 * MsgDao sets 1 for the system-message row and 2 for a group chat row.
	 */
	private int type;
	private String id;// 群聊 id
	private String content;
	private String time;
	/**
	 * A string holding the total system message count for type 1, or the conversation's unread
	 * count for type 2.
	 */
	private String count;
	private String pic;
	/**
	 * Only group rows carry a conversation; MsgDao's sort reads the time of its last message.
	 */
	private EMConversation emConversationGroup;
	/**
	 * A public field with no accessors: the row's SlideView is read and written directly.
	 */
	public SlideView slideView;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public EMConversation getEmConversationGroup() {
		return emConversationGroup;
	}

	public void setEmConversationGroup(EMConversation emConversationGroup) {
		this.emConversationGroup = emConversationGroup;
	}
}
