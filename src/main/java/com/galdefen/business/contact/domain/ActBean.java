/*
 * Holds one activity record, the current user's relation to it, and the fields of one comment on
 * that activity. All of these are public fields, so callers can read or assign them directly as
 * well as through the matching getters and setters. Every method only returns or stores a single
 * field. Nothing is checked, derived or kept in step between fields: the sign-up count, the limit
 * and the current status are stored separately, and setting one does not update the others.
 */
package com.galdefen.business.contact.domain;

import java.io.Serializable;

public class ActBean implements Serializable {
	/**
	 * Keep this value unchanged if previously serialized activities must still be read after
	 * fields are added; Java then leaves the new fields at their defaults.
	 */
	public static final long serialVersionUID = -1139328183820247416L;

	public int actID;// 活动ID
	public String actName;// 活动标题
	public String actContent;// 活动详情
	public String actImage;// 活动图
	public String actCreater;// 活动创建人
	/**
	 * The time fields, actBeTime through actUpTime, are plain Strings, so no date format is
	 * enforced and any ordering between them would be textual.
	 */
	public String actBeTime;// 开始时间
	public String actEndTime;// 结束时间
	public String actInEnd;// 报名截止
	public String actAdd;// 活动地点
	public String actUpTime;// 创建时间
	public String actOrg;// 主办单位
	/**
	 * activityMobileImport and actJoinByMolibeNum have no meaning set out in this class; like
	 * every int field here, they read as 0 until assigned, so an unset value cannot be told apart
	 * from a real 0.
	 */
	public int activityMobileImport;
	
	
	public int actJoinByMolibeNum;
	
	
	
	//0:未参加，且当前用户的id与活动创建人id不相同，显示“报名”，并且点击能够响应操作
	//1.已参加活动或活动创建人将以参加活动，显示“已报名”，点击不能响应事件。
	public int actisjoin;
	public int actDayTip;
	public int actjoinNum;// 报名人数，返回
	public int actLimitNum;// 活动人数限制
	/**
	 * Stored as given; this class never compares actjoinNum with actLimitNum to choose between 0
	 * and 1.
	 */
	public int actCurrStatus;// 活动状态,返回值 0 可报名 1 报名人数已满
	// 是否需要签到
	public int actisNeedSign;
	public int getActivityMobileImport() {
		return activityMobileImport;
	}
	public void setActivityMobileImport(int activityMobileImport) {
		this.activityMobileImport = activityMobileImport;
	}
	public int getActJoinByMolibeNum() {
		return actJoinByMolibeNum;
	}
	public void setActJoinByMolibeNum(int actJoinByMolibeNum) {
		this.actJoinByMolibeNum = actJoinByMolibeNum;
	}
	public int getActisNeedSign() {
		return actisNeedSign;
	}
	public void setActisNeedSign(int actisNeedSign) {
		this.actisNeedSign = actisNeedSign;
	}
	public int getActDayTip() {
		return actDayTip;
	}
	public void setActDayTip(int actDayTip) {
		this.actDayTip = actDayTip;
	}
	/**
	 * getActisjoin and isActisjoin further down both return the same actisjoin int, so either may
	 * be used.
	 */
	public int getActisjoin() {
		return actisjoin;
	}

	/**
	 * The fields from here to actRemarkTime describe a single comment, so one ActBean holds at
	 * most one comment; several comments need one bean each.
	 */
	public int actStatus;// 活动状态 0：不是创建人（不能编辑活动）；1：创建人（可以编辑）
	public int actZan;// 点赞数量
	public int actRemark;// 是否评论（0:未评论，1：已评论）
	public int actRemarkId;// 评论ID
	public String actRemarkContent;// 评论内容
	public int actRemarkCreaterId;// 评论人ID
	public String actRemarkCreaterPic;// 评论人头像
	public String actRemarkCreaterName;// 评论人
	public String actRemarkCreaterUnit;// 评论人职位
	public String actRemarkPic;// 评论图片
	public int actRemarkStatus;// 评论状态(删除，未删除)
	public int actRemarkType;// 评论类型（0：评论；1：点赞）
	public String actRemarkTime;// 评论时间

	public int getActID() {
		return actID;
	}

	public void setActID(int actID) {
		this.actID = actID;
	}

	public String getActName() {
		return actName;
	}

	public void setActName(String actName) {
		this.actName = actName;
	}

	public String getActContent() {
		return actContent;
	}

	public void setActContent(String actContent) {
		this.actContent = actContent;
	}

	public String getActImage() {
		return actImage;
	}

	public void setActImage(String actImage) {
		this.actImage = actImage;
	}

	public String getActCreater() {
		return actCreater;
	}

	public void setActCreater(String actCreater) {
		this.actCreater = actCreater;
	}

	public String getActBeTime() {
		return actBeTime;
	}

	public void setActBeTime(String actBeTime) {
		this.actBeTime = actBeTime;
	}

	public String getActAdd() {
		return actAdd;
	}

	public void setActAdd(String actAdd) {
		this.actAdd = actAdd;
	}

	public String getActUpTime() {
		return actUpTime;
	}

	public void setActUpTime(String actUpTime) {
		this.actUpTime = actUpTime;
	}

	public String getActOrg() {
		return actOrg;
	}

	public void setActOrg(String actOrg) {
		this.actOrg = actOrg;
	}

	public String getActEndTime() {
		return actEndTime;
	}

	public void setActEndTime(String actEndTime) {
		this.actEndTime = actEndTime;
	}

	public String getActInEnd() {
		return actInEnd;
	}

	public void setActInEnd(String actInEnd) {
		this.actInEnd = actInEnd;
	}

	/**
	 * Despite the is prefix it returns an int, not a boolean, so JavaBeans tools that look for
	 * boolean is-getters will not treat it as a property reader.
	 */
	public int isActisjoin() {
		return actisjoin;
	}

	/**
	 * The parameter is named b but is an int; pass the 0 or 1 values described at the actisjoin
	 * field.
	 */
	public void setActisjoin(int b) {
		this.actisjoin = b;
	}

	public int getActjoinNum() {
		return actjoinNum;
	}

	public void setActjoinNum(int actjoinNum) {
		this.actjoinNum = actjoinNum;
	}

	public int getActLimitNum() {
		return actLimitNum;
	}

	public void setActLimitNum(int actLimitNum) {
		this.actLimitNum = actLimitNum;
	}

	public int getActCurrStatus() {
		return actCurrStatus;
	}

	public void setActCurrStatus(int actCurrStatus) {
		this.actCurrStatus = actCurrStatus;
	}

	public int getActStatus() {
		return actStatus;
	}

	public void setActStatus(int actStatus) {
		this.actStatus = actStatus;
	}

	public int getActZan() {
		return actZan;
	}

	public void setActZan(int actZan) {
		this.actZan = actZan;
	}

	public int getActRemark() {
		return actRemark;
	}

	public void setActRemark(int actRemark) {
		this.actRemark = actRemark;
	}

	public int getActRemarkId() {
		return actRemarkId;
	}

	public void setActRemarkId(int actRemarkId) {
		this.actRemarkId = actRemarkId;
	}

	public String getActRemarkContent() {
		return actRemarkContent;
	}

	public void setActRemarkContent(String actRemarkContent) {
		this.actRemarkContent = actRemarkContent;
	}

	public int getActRemarkCreaterId() {
		return actRemarkCreaterId;
	}

	public void setActRemarkCreaterId(int actRemarkCreaterId) {
		this.actRemarkCreaterId = actRemarkCreaterId;
	}

	public String getActRemarkCreaterPic() {
		return actRemarkCreaterPic;
	}

	public void setActRemarkCreaterPic(String actRemarkCreaterPic) {
		this.actRemarkCreaterPic = actRemarkCreaterPic;
	}

	public int getActRemarkType() {
		return actRemarkType;
	}

	public void setActRemarkType(int actRemarkType) {
		this.actRemarkType = actRemarkType;
	}

	public String getActRemarkTime() {
		return actRemarkTime;
	}

	public void setActRemarkTime(String actRemarkTime) {
		this.actRemarkTime = actRemarkTime;
	}

	public int getActRemarkStatus() {
		return actRemarkStatus;
	}

	public void setActRemarkStatus(int actRemarkStatus) {
		this.actRemarkStatus = actRemarkStatus;
	}

	public String getActRemarkPic() {
		return actRemarkPic;
	}

	public void setActRemarkPic(String actRemarkPic) {
		this.actRemarkPic = actRemarkPic;
	}

	public String getActRemarkCreaterUnit() {
		return actRemarkCreaterUnit;
	}

	public void setActRemarkCreaterUnit(String actRemarkCreaterUnit) {
		this.actRemarkCreaterUnit = actRemarkCreaterUnit;
	}

	public String getActRemarkCreaterName() {
		return actRemarkCreaterName;
	}

	public void setActRemarkCreaterName(String actRemarkCreaterName) {
		this.actRemarkCreaterName = actRemarkCreaterName;
	}

}
