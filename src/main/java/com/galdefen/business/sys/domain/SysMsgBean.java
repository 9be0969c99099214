/*
 * Holds one system message's type, title, content, date and recipient as strings. MsgDao reads the
 * content and date of the message that SysMsgDao.queryFirstSysMsg returns.
 */
package com.galdefen.business.sys.domain;

/**
 * 一条系统消息（sys_msg_info）
 */
public class SysMsgBean {

	private String messageType;
	private String messageTitle;
	private String messageContent;
	/**
	 * The date is stored as the string supplied, without parsing.
	 */
	private String messageDate;
	private String messageTo;

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public String getMessageTitle() {
		return messageTitle;
	}

	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	public String getMessageDate() {
		return messageDate;
	}

	public void setMessageDate(String messageDate) {
		this.messageDate = messageDate;
	}

	public void setMessageTo(String messageTo) {
		this.messageTo = messageTo;
	}
}
