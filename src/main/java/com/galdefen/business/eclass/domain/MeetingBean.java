/*
 * Holds one meeting record as twenty fields with matching getters and setters and a toString that
 * prints all of them. Because every field is public, direct field access and the accessors read
 * and write the same state, with no validation or conversion in between. It implements
 * Serializable, so an instance can be written and read back as one object holding these plain
 * values.
 */
package com.galdefen.business.eclass.domain;

import java.io.Serializable;

public class MeetingBean implements Serializable {
	/**
	 * Fixed version id for Java serialization; changing it makes previously serialized instances
	 * fail to deserialize with InvalidClassException, so keep it when fields change compatibly.
	 */
	public static final long serialVersionUID = -1139328183820247416L;
	/**
	 * Fields are public and mutable, so any caller can change them without going through the
	 * setters below.
	 */
	public int meetingID;
	public String meetingName;
	public String meetingContent;
	public String meetingImage;
	public int meetingStatus;
	public int meetingIsJoin;
	public String meetingCreater;
	/**
	 * Begin, end and update times are kept as strings; nothing here parses or checks their format,
	 * so ordering or comparing them is left to the caller.
	 */
	public String meetingBeTime;
	public String meetingEndTime;
	public String meetingAdd;
	public String meetingHolder;
	public String meetingUpTime;
	/**
	 * Int fields start at 0 when never set, so this class alone cannot tell a real 0 from an unset
	 * value.
	 */
	public int meetingDayTip;
	public int meetingjoinNum;
	public int meetingCurrStatus;
	public int meetingZan;
	public int meetingRemark;
	/**
	 * isSign, thisData and trainKey are strings, unlike the int status fields above, and stay null
	 * until set.
	 */
	public String isSign;
	public String thisData;
	public String trainKey;
	
	

	public String getIsSign() {
		return isSign;
	}

	public void setIsSign(String isSign) {
		this.isSign = isSign;
	}

	public String getThisData() {
		return thisData;
	}

	public void setThisData(String thisData) {
		this.thisData = thisData;
	}

	public String getTrainKey() {
		return trainKey;
	}

	public void setTrainKey(String trainKey) {
		this.trainKey = trainKey;
	}

	public int getMeetingID() {
		return meetingID;
	}

	public void setMeetingID(int meetingID) {
		this.meetingID = meetingID;
	}

	public String getMeetingName() {
		return meetingName;
	}

	public void setMeetingName(String meetingName) {
		this.meetingName = meetingName;
	}

	public String getMeetingContent() {
		return meetingContent;
	}

	public void setMeetingContent(String meetingContent) {
		this.meetingContent = meetingContent;
	}

	public String getMeetingImage() {
		return meetingImage;
	}

	
	public String getMeetingHolder() {
		return meetingHolder;
	}

	public void setMeetingHolder(String meetingHolder) {
		this.meetingHolder = meetingHolder;
	}

	public void setMeetingImage(String meetingImage) {
		this.meetingImage = meetingImage;
	}

	public int getMeetingStatus() {
		return meetingStatus;
	}

	public void setMeetingStatus(int meetingStatus) {
		this.meetingStatus = meetingStatus;
	}

	public int getMeetingIsJoin() {
		return meetingIsJoin;
	}

	public void setMeetingIsJoin(int meetingIsJoin) {
		this.meetingIsJoin = meetingIsJoin;
	}

	public String getMeetingCreater() {
		return meetingCreater;
	}

	public void setMeetingCreater(String meetingCreater) {
		this.meetingCreater = meetingCreater;
	}

	public String getMeetingBeTime() {
		return meetingBeTime;
	}

	public void setMeetingBeTime(String meetingBeTime) {
		this.meetingBeTime = meetingBeTime;
	}

	public String getMeetingEndTime() {
		return meetingEndTime;
	}

	public void setMeetingEndTime(String meetingEndTime) {
		this.meetingEndTime = meetingEndTime;
	}

	public String getMeetingAdd() {
		return meetingAdd;
	}

	public void setMeetingAdd(String meetingAdd) {
		this.meetingAdd = meetingAdd;
	}

	public String getMeetingUpTime() {
		return meetingUpTime;
	}

	public void setMeetingUpTime(String meetingUpTime) {
		this.meetingUpTime = meetingUpTime;
	}

	public int getMeetingDayTip() {
		return meetingDayTip;
	}

	public void setMeetingDayTip(int meetingDayTip) {
		this.meetingDayTip = meetingDayTip;
	}

	public int getMeetingjoinNum() {
		return meetingjoinNum;
	}

	public void setMeetingjoinNum(int meetingjoinNum) {
		this.meetingjoinNum = meetingjoinNum;
	}

	public int getMeetingCurrStatus() {
		return meetingCurrStatus;
	}

	public void setMeetingCurrStatus(int meetingCurrStatus) {
		this.meetingCurrStatus = meetingCurrStatus;
	}

	public int getMeetingZan() {
		return meetingZan;
	}

	public void setMeetingZan(int meetingZan) {
		this.meetingZan = meetingZan;
	}

	public int getMeetingRemark() {
		return meetingRemark;
	}

	public void setMeetingRemark(int meetingRemark) {
		this.meetingRemark = meetingRemark;
	}

	@Override
	public String toString() {
		// Built by string concatenation, so null string fields print as the word null; for example
		// a bean with only meetingID 5 set starts with "MeetingBean [meetingID=5,
		// meetingName=null".
		return "MeetingBean [meetingID=" + meetingID + ", meetingName="
				+ meetingName + ", meetingContent=" + meetingContent
				+ ", meetingImage=" + meetingImage + ", meetingStatus="
				+ meetingStatus + ", meetingIsJoin=" + meetingIsJoin
				+ ", meetingCreater=" + meetingCreater + ", meetingBeTime="
				+ meetingBeTime + ", meetingEndTime=" + meetingEndTime
				+ ", meetingAdd=" + meetingAdd + ", meetingHolder="
				+ meetingHolder + ", meetingUpTime=" + meetingUpTime
				+ ", meetingDayTip=" + meetingDayTip + ", meetingjoinNum="
				+ meetingjoinNum + ", meetingCurrStatus=" + meetingCurrStatus
				+ ", meetingZan=" + meetingZan + ", meetingRemark="
				+ meetingRemark + ", isSign=" + isSign + ", thisData="
				+ thisData + ", trainKey=" + trainKey + "]";
	}


}
