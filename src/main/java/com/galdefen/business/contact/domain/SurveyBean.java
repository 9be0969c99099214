/*
 * Holds one survey record for serialization. It carries survey-level attributes (id, name, times,
 * valid days, type, mode, visibility, vote total, status) and, in the same object, attributes of a
 * single question and a single answer, so a caller fills only the group it needs. It has no logic:
 * each accessor reads or writes its field directly, and fields never set keep Java defaults (null,
 * 0, false).
 */
package com.galdefen.business.contact.domain;

import java.io.Serializable;

import org.json.JSONArray;

public class SurveyBean implements Serializable {
	
	/**
	 * Keeping this constant lets serialized copies still load after compatible field changes;
	 * change it only when older serialized forms must be rejected.
	 */
	private static final long serialVersionUID = 1L;
	
	private String itemId;//--调查项id
	private String name;//--调查项名
	/**
	 * Stored and returned by reference: changes a caller makes to the array after setContentArray
	 * or getContentArray show up in this bean.
	 */
	private JSONArray contentArray;//--问题选项数组
	private String createTime;//--创建时间
	private String releaseTime;//--发布时间
	private int availDay;//--有效天数
	private String memo;//-- 备注
	/**
	 * The field is named isJoin, but its accessors are isJoin() and setJoin(), so bean tools that
	 * map properties by accessor name see a boolean property called join.
	 */
	private boolean isJoin;//--是否参与
	/**
	 * 调查类型：
	 * 0-答卷
	 * 1-问卷调查
	 * 2-出满调意度
	 * 3-紧急调查
	 */
	private int type;
	/**
	 * 0-移动调查
	 * 1-普通调查
	 */
	private int modle;
	/**
	 * 0-不公开调查
	 * 1-公开调查
	 */
	private int open;// --是否公开投票
	private int num;// --投票总数
	/**
	 * 调查状态

  1-调查创建（未启动）

  2-草稿

  3-调查启动（启动开始投票）

  4-调查暂停（暂停中止投票）

  5-调查恢复（恢复开始投票）

  6-调查中止（中止结束投票）

	 */
	private int status;//状态
	
	/**
	 * From here on the fields describe one question (itemQ*) and one answer (itemA*). They sit
	 * flat beside the survey fields rather than in nested objects.
	 */
	private int itemQId;//--问题列表id
	private int itemQType;//--问题类型
	private int itemListId;//--关联调查表id
	private String itemQMemo;//--问题简介
	private JSONArray listArray;//--问题问候
	private int itemACode;//--答案id
	private int itemAKeyId;//--被投票问题id
	private int itemAId;//--答案选项id
	private String itemAName;//--答案名
	private String itemAContent;//--答案内容
	private String itemAOpt;//--审核结果备注
	
	
	public String getMemo() {
		return memo;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	public String getItemId() {
		return itemId;
	}
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public JSONArray getContentArray() {
		return contentArray;
	}
	public void setContentArray(JSONArray contentArray) {
		this.contentArray = contentArray;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getReleaseTime() {
		return releaseTime;
	}
	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}
	public int getAvailDay() {
		return availDay;
	}
	public void setAvailDay(int availDay) {
		this.availDay = availDay;
	}
	public boolean isJoin() {
		return isJoin;
	}
	public void setJoin(boolean isJoin) {
		this.isJoin = isJoin;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getModle() {
		return modle;
	}
	public void setModle(int modle) {
		this.modle = modle;
	}
	public int getOpen() {
		return open;
	}
	public void setOpen(int open) {
		this.open = open;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getItemQId() {
		return itemQId;
	}
	public void setItemQId(int itemQId) {
		this.itemQId = itemQId;
	}
	public int getItemQType() {
		return itemQType;
	}
	public void setItemQType(int itemQType) {
		this.itemQType = itemQType;
	}
	public int getItemListId() {
		return itemListId;
	}
	public void setItemListId(int itemListId) {
		this.itemListId = itemListId;
	}
	public String getItemQMemo() {
		return itemQMemo;
	}
	public void setItemQMemo(String itemQMemo) {
		this.itemQMemo = itemQMemo;
	}
	public JSONArray getListArray() {
		return listArray;
	}
	/**
	 * The parameter name differs from the field, but the value is stored in listArray and read
	 * back by getListArray. Like contentArray, it is kept by reference.
	 */
	public void setListArray(JSONArray optArray) {
		this.listArray = optArray;
	}
	public int getItemACode() {
		return itemACode;
	}
	public void setItemACode(int itemACode) {
		this.itemACode = itemACode;
	}
	public int getItemAKeyId() {
		return itemAKeyId;
	}
	public void setItemAKeyId(int itemAKeyId) {
		this.itemAKeyId = itemAKeyId;
	}
	public int getItemAId() {
		return itemAId;
	}
	public void setItemAId(int itemAId) {
		this.itemAId = itemAId;
	}
	public String getItemAName() {
		return itemAName;
	}
	public void setItemAName(String itemAName) {
		this.itemAName = itemAName;
	}
	public String getItemAContent() {
		return itemAContent;
	}
	public void setItemAContent(String itemAContent) {
		this.itemAContent = itemAContent;
	}
	public String getItemAOpt() {
		return itemAOpt;
	}
	public void setItemAOpt(String itemAOpt) {
		this.itemAOpt = itemAOpt;
	}
	
	
}
