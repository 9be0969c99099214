/*
 * Carries mailbox data as one flat Serializable object. It has fields for a type (typeCode,
 * typeName, typeDate, typeStatus); for an entry with its creator details, content, read count,
 * status, and response and trouble text; for a question type; and for the itemA, itemQ and itemtQ
 * groups. Each getter and setter only returns or stores its own field, with no checks, so related
 * values such as a code and its name are never kept in step here. The types are mixed: most ids
 * are int, but createrId and itemQCreaterId are Strings, and typeStatus and questionTypeStatus are
 * int while status, itemAStatus and itemQStatus are Strings.
 */
package com.galdefen.business.contact.domain;

import java.io.Serializable;

public class MailboxBean implements Serializable{

	/**
	 * Fixed at 1L, so serialized data still deserializes after fields are added; new int fields
	 * then read 0 and new String fields read null.
	 */
	private static final long serialVersionUID = 1L;
	   
	   /**
	    * Unset int fields read as 0, so a code, id or count of 0 cannot be told apart from one
	    * that was never assigned.
	    */
	   private int typeCode;
	   
	   private String typeName;
	   
	   private String typeDate;
	   
	   private int typeStatus;
	   
	   private int readCount;
	   
	   /**
	    * Held as a String while itemAedPersonId is an int; convert explicitly whenever the two are
	    * matched.
	    */
	   private String createrId;
	   
	   private String createrName;
	   
	   private String createrTel;
	   
	   private String createDate;
	   
	   private String content;
	   
	   private String status;
	   
	   private int questionId;
	   
	   private int typeId;
	   
	   private String  responseContent;
	   
	   private String  troubleContent;
	   
	   private int questionTypeId;

	   private int questionTypeCode;
	   
	   private int questionTypeStatus;
	   
	   private String questionTypeName;
	   
	   private String questionTypeDate;
	   
	   /**
	    * The itemA fields and the itemQ fields are stored separately, and no accessor links one to
	    * the other; any link between them must be set up by the caller.
	    */
	   private int itemAId;
	   
	   private int itemAedId;
	   
	   private  int itemAedPersonId;
	   
	   private String itemATime;
	   
	   private String itemAContent;
	   
	   private String itemAStatus;
	   
	   private int itemQNum;
	   
	   private String itemQTypeName;
	   
	   private String itemQCreaterId;
	   
	   private String itemQCreaterName;
	   
	   private String itemQCreaterPic;
	   
	   private String itemQCreateTime;
	   
	   private String itemQContent;
	   
	   private String itemQTel;
	   
	   private String itemQUpTime;
	   
	   private String itemQStatus;
	   
	   private String  itemQCheckStatus;
	   
	   /**
	    * itemtQId and itemtQTypeCode carry a different prefix from the itemQ fields and are
	    * separate values; setting them does not touch itemQNum or itemQTypeName.
	    */
	   private int itemtQId;
	   
	   private int itemtQTypeCode;
	   
	   private String createrIcon;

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
	 * The parameter is spelled itemtQTypeName, but the value is stored in itemQTypeName, not in
	 * any itemtQ field, and getItemQTypeName reads it back.
	 */
	public void setItemQTypeName(String itemtQTypeName) {
		this.itemQTypeName = itemtQTypeName;
	}

	public int getItemAId() {
		return itemAId;
	}

	public void setItemAId(int itemAId) {
		this.itemAId = itemAId;
	}

	public int getItemAedId() {
		return itemAedId;
	}

	public void setItemAedId(int itemAedId) {
		this.itemAedId = itemAedId;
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

	public String getItemAStatus() {
		return itemAStatus;
	}

	public void setItemAStatus(String itemAStatus) {
		this.itemAStatus = itemAStatus;
	}

	/**
	 * The questionType fields have the same shape as the type fields (code, status, name, date)
	 * but are stored apart, so one bean can hold both sets, with different values.
	 */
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

	/**
	 * troubleContent and responseContent are independent Strings; setting one neither clears nor
	 * fills the other.
	 */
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
	 * Receives the value as icon and stores it in createrIcon, which getCreaterIcon returns.
	 */
	public void setCreaterIcon(String icon) {
		this.createrIcon = icon;
	}

	/**
	 * Returns the stored count only; nothing in this class increments it.
	 */
	public int getReadCount() {
		return readCount;
	}

	public void setReadCount(int readCount) {
		this.readCount = readCount;
	}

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

	/**
	 * A String, unlike the int typeStatus, so compare it with equals; it is null if never set.
	 */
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

	public int getTypeStatus() {
		return typeStatus;
	}

	public void setTypeStatus(int typeStatus) {
		this.typeStatus = typeStatus;
	}
	   

	   
}
