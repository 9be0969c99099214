/*
 * Holds one news category header: integer id, name, creation time as text, creator id, status and
 * type, each behind a plain getter and setter. It is Serializable with a fixed version id, and its
 * int fields read 0 until set.
 */
package com.galdefen.business.sys.domain;

import java.io.Serializable;

public class NewsHeadBean implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private int clsId;
	private String clsName;
	/**
	 * Kept as text; no date parsing happens here.
	 */
	private String clsCreateTime;
	private int clsCreator;
	private int clsStatus;
	private int clsType;
	
	public String getClsCreateTime() {
		return clsCreateTime;
	}

	public void setClsCreateTime(String clsCreateTime) {
		this.clsCreateTime = clsCreateTime;
	}

	public String getClsName() {
		return clsName;
	}
	
	public void setClsName(String clsName) {
		this.clsName = clsName;
	}
	
	public int getClsCreator() {
		return clsCreator;
	}
	
	public void setClsCreator(int clsCreator) {
		this.clsCreator = clsCreator;
	}
	
	public int getClsId() {
		return clsId;
	}
	
	public void setClsId(int clsId) {
		this.clsId = clsId;
	}
	
	public int getClsStatus() {
		return clsStatus;
	}
	
	public void setClsStatus(int clsStatus) {
		this.clsStatus = clsStatus;
	}
	
	public int getClsType() {
		return clsType;
	}
	
	public void setClsType(int clsType) {
		this.clsType = clsType;
	}

}
