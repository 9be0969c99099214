/*
 * Holds one party-mailbox record as plain fields with getters and setters and no logic of its own.
 * Three groups of fields live side by side: a question type, a question detail, and a message or
 * feedback item with its reply counts and comment data. Code filling one view typically sets only
 * one group, so the other fields keep their defaults: null for String and 0 for int. Implementing
 * Serializable lets a whole record travel, for example as an Intent extra, because every field is
 * a primitive or a String.
 */
package com.galdefen.business.party.domain;

import java.io.Serializable;

public class PartyMailboxBean implements Serializable{
	/**
	 * Fixed version id, so serialized records stay readable while the field set is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	// qtype
	private int typeId;
	private int typeCode;
	private String typeName;
	private String typeDate;
	/**
	 * The status fields differ in type: typeStatus and questionTypeStatus are ints, while status,
	 * itemQStatus and itemQCheckStatus are Strings. Code comparing them must match the type.
	 */
	private int typeStatus;

	// qdetail
	private int questionTypeId;
	private int questionTypeCode;
	private int questionTypeStatus;
	private String questionTypeName;
	private String questionTypeDate;

	// mgs
	private String createrId;
	private String createrName;
	private String createrIcon;
	private String createDate;
	private String createrTel;
	private String status;
	/**
	 * An unset count reads as 0, so a record without it looks like one with zero reads.
	 */
	private int readCount;
	private String content;
	private String troubleContent;
	private String responseContent;

	private int questionId;
	private String questionReplyUserName;

	/**
	 * The field, its getter and its setter all spell itemtQId, so JavaBean-style mapping sees the
	 * property as itemtQId, not itemQId.
	 */
	private int itemtQId ;//问题编号
	private String itemQCreaterId ;//反馈人id
	private String itemQCreaterName ;//反馈人
	private String itemQCreaterPic ;//反馈人头像
	/**
	 * Every date and time field here is stored as a String and never parsed, so its format is
	 * whatever the caller supplies.
	 */
	private String itemQCreateTime ;//反馈时间
	private String itemQContent ;//反馈内容
	private String itemQTel ;//反馈人电话
	private String itemQUpTime ;//最后修改时间
	private String itemQStatus ;//最后修改状态
	private String itemQCheckStatus ;//审核状态
	/**
	 * As an int this reads 0 when unset, the same as an item with no replies.
	 */
	private int itemQNum ;//回复条数
	private String itemQTypeName ;//问题分类名称
	private String itemQCompany ;//反馈人单位
	
	/**
	 * Also spelled with itemt, so the bean property is itemtQTypeCode.
	 */
	private int itemtQTypeCode ;//问题分类编码
	
	private int itemAedPersonId ;//评论编号
	private String itemATime ;//评论时间
	private String itemAContent ;//评论内容
	
	public String getQuestionReplyUserName() {
		return questionReplyUserName;
	}

	public void setQuestionReplyUserName(String questionReplyUserName) {
		this.questionReplyUserName = questionReplyUserName;
	}

	public int getItemtQId() {
		return itemtQId;
	}

	public void setItemtQId(int itemtQId) {
		this.itemtQId = itemtQId;
	}

	public int getItemtQTypeCode() {
		return itemtQTypeCode;
	}

	public void setItemtQTypeCode(int itemtQTypeCode) {
		this.itemtQTypeCode = itemtQTypeCode;
	}

	public String getItemQCreaterId() {
		return itemQCreaterId;
	}

	public void setItemQCreaterId(String itemQCreaterId) {
		this.itemQCreaterId = itemQCreaterId;
	}

	public String getItemQCreaterName() {
		return itemQCreaterName;
	}

	public void setItemQCreaterName(String itemQCreaterName) {
		this.itemQCreaterName = itemQCreaterName;
	}

	public String getItemQCreaterPic() {
		return itemQCreaterPic;
	}

	public void setItemQCreaterPic(String itemQCreaterPic) {
		this.itemQCreaterPic = itemQCreaterPic;
	}

	public String getItemQCreateTime() {
		return itemQCreateTime;
	}

	public void setItemQCreateTime(String itemQCreateTime) {
		this.itemQCreateTime = itemQCreateTime;
	}

	public String getItemQContent() {
		return itemQContent;
	}

	public void setItemQContent(String itemQContent) {
		this.itemQContent = itemQContent;
	}

	public String getItemQTel() {
		return itemQTel;
	}

	public void setItemQTel(String itemQTel) {
		this.itemQTel = itemQTel;
	}

	public String getItemQUpTime() {
		return itemQUpTime;
	}

	public void setItemQUpTime(String itemQUpTime) {
		this.itemQUpTime = itemQUpTime;
	}

	public String getItemQStatus() {
		return itemQStatus;
	}

	public void setItemQStatus(String itemQStatus) {
		this.itemQStatus = itemQStatus;
	}

	public String getItemQCheckStatus() {
		return itemQCheckStatus;
	}

	public void setItemQCheckStatus(String itemQCheckStatus) {
		this.itemQCheckStatus = itemQCheckStatus;
	}

	public int getItemQNum() {
		return itemQNum;
	}

	public void setItemQNum(int itemQNum) {
		this.itemQNum = itemQNum;
	}

	public String getItemQTypeName() {
		return itemQTypeName;
	}

	/**
	 * The parameter is spelled itemtQTypeName, but the value goes to the itemQTypeName field.
	 */
	public void setItemQTypeName(String itemtQTypeName) {
		this.itemQTypeName = itemtQTypeName;
	}

	public String getItemQCompany() {
		return itemQCompany;
	}

	public void setItemQCompany(String itemQCompany) {
		this.itemQCompany = itemQCompany;
	}

	public int getItemAedPersonId() {
		return itemAedPersonId;
	}

	public void setItemAedPersonId(int itemAedPersonId) {
		this.itemAedPersonId = itemAedPersonId;
	}

	public String getItemATime() {
		return itemATime;
	}

	public void setItemATime(String itemATime) {
		this.itemATime = itemATime;
	}

	public String getItemAContent() {
		return itemAContent;
	}

	public void setItemAContent(String itemAContent) {
		this.itemAContent = itemAContent;
	}

	public int getQuestionTypeId() {
		return questionTypeId;
	}

	public void setQuestionTypeId(int questionTypeId) {
		this.questionTypeId = questionTypeId;
	}

	public int getQuestionTypeCode() {
		return questionTypeCode;
	}

	public void setQuestionTypeCode(int questionTypeCode) {
		this.questionTypeCode = questionTypeCode;
	}

	public int getQuestionTypeStatus() {
		return questionTypeStatus;
	}

	public void setQuestionTypeStatus(int questionTypeStatus) {
		this.questionTypeStatus = questionTypeStatus;
	}

	public String getQuestionTypeName() {
		return questionTypeName;
	}

	public void setQuestionTypeName(String questionTypeName) {
		this.questionTypeName = questionTypeName;
	}

	public String getQuestionTypeDate() {
		return questionTypeDate;
	}

	public void setQuestionTypeDate(String questionTypeDate) {
		this.questionTypeDate = questionTypeDate;
	}

	public String getTroubleContent() {
		return troubleContent;
	}

	public void setTroubleContent(String troubleContent) {
		this.troubleContent = troubleContent;
	}

	public String getResponseContent() {
		return responseContent;
	}

	public void setResponseContent(String responseContent) {
		this.responseContent = responseContent;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}
	public int getQuestionId() {
		return questionId;
	}

	public void setQuestionId(int questionId) {
		this.questionId = questionId;
	}
	public String getCreaterIcon() {
		return createrIcon;
	}

	/**
	 * The parameter is named icon, but it stores into createrIcon, the field read by
	 * getCreaterIcon.
	 */
	public void setCreaterIcon(String icon) {
		this.createrIcon = icon;
	}

	public int getReadCount() {
		return readCount;
	}

	public void setReadCount(int readCount) {
		this.readCount = readCount;
	}

	/**
	 * The creator id is a String, whereas every question and type id in this class is an int.
	 */
	public String getCreaterId() {
		return createrId;
	}

	public void setCreaterId(String createrId) {
		this.createrId = createrId;
	}

	public String getCreaterName() {
		return createrName;
	}

	public void setCreaterName(String createrName) {
		this.createrName = createrName;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreaterTel() {
		return createrTel;
	}

	public void setCreaterTel(String createrTel) {
		this.createrTel = createrTel;
	}

	/**
	 * typeCode and typeId are separate ints, and both read 0 until set.
	 */
	public int getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(int typeCode) {
		this.typeCode = typeCode;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getTypeDate() {
		return typeDate;
	}

	public void setTypeDate(String typeDate) {
		this.typeDate = typeDate;
	}

	/**
	 * Returns 0 both for a status of 0 and for a status that was never set, so callers cannot tell
	 * the two apart from this value.
	 */
	public int getTypeStatus() {
		return typeStatus;
	}

	public void setTypeStatus(int typeStatus) {
		this.typeStatus = typeStatus;
	}

}
