/*
 * Holds a published category record with an integer id and every other attribute, including
 * creator, status and type, kept as text. Unlike NewsHeadBean, which stores creator, status and
 * type as ints, these fields accept any string, so any numeric check or conversion is up to the
 * caller. Fields are package-private and the class is not Serializable.
 */
package com.galdefen.business.sys.domain;

public class PubClsBean {

	int clsId;
	String clsName;
	String clsRemark;
	String clsRole;
	String clsCreateTime;
	String clsCreator;
	String clsStatus;
	String clsType;
	
	public int getClsId() {
		return clsId;
	}
	
	public void setClsId(int clsId) {
		this.clsId = clsId;
	}
	
	public String getClsName() {
		return clsName;
	}
	
	public void setClsName(String clsName) {
		this.clsName = clsName;
	}
	
	public String getClsRemark() {
		return clsRemark;
	}
	
	public void setClsRemark(String clsRemark) {
		this.clsRemark = clsRemark;
	}
	
	public String getClsRole() {
		return clsRole;
	}
	
	public void setClsRole(String clsRole) {
		this.clsRole = clsRole;
	}
	
	public String getClsCreateTime() {
		return clsCreateTime;
	}
	
	public void setClsCreateTime(String clsCreateTime) {
		this.clsCreateTime = clsCreateTime;
	}
	
	public String getClsCreator() {
		return clsCreator;
	}
	
	public void setClsCreator(String clsCreator) {
		this.clsCreator = clsCreator;
	}
	
	public String getClsStatus() {
		return clsStatus;
	}
	
	public void setClsStatus(String clsStatus) {
		this.clsStatus = clsStatus;
	}
	
	public String getClsType() {
		return clsType;
	}
	
	public void setClsType(String clsType) {
		this.clsType = clsType;
	}
	
}
