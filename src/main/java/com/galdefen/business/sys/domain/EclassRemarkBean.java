/*
 * Holds one comment: numeric ids for the comment, the item commented on and the author, plus the
 * author's name, unit and picture, and the time and text of the comment, as strings.
 */
package com.galdefen.business.sys.domain;

/**
 * 一条评论（电子读本、会议、党务文章共用）
 */
public class EclassRemarkBean {

	/**
	 * The integer ids stay 0 until their setters are called.
	 */
	private int remarkKeyId;// 评论id
	private int fileId;// 被评论对象id
	private int personId;// 评论人id
	private String personName;
	private String personUnit;
	private String personPic;
	/**
	 * The time is kept as the string supplied, with no parsing.
	 */
	private String time;
	private String content;

	public void setRemarkKeyId(int remarkKeyId) {
		this.remarkKeyId = remarkKeyId;
	}

	public void setFileId(int fileId) {
		this.fileId = fileId;
	}

	public void setPersonId(int personId) {
		this.personId = personId;
	}

	public String getPersonName() {
		return personName;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
	}

	public String getPersonUnit() {
		return personUnit;
	}

	public void setPersonUnit(String personUnit) {
		this.personUnit = personUnit;
	}

	public String getPersonPic() {
		return personPic;
	}

	public void setPersonPic(String personPic) {
		this.personPic = personPic;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
