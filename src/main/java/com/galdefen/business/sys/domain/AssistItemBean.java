/*
 * Holds one record of an item handed to a person: who took it (name, id, identity number,
 * department, unit, photo, status, phone) and what was taken (name, code, time, status, count,
 * batch, amount). Every field is read and written through a plain getter and setter pair with no
 * checks, so null strings and zero numbers pass through as given. The class is Serializable, so an
 * instance can be written out and read back as a whole.
 */
package com.galdefen.business.sys.domain;

import java.io.Serializable;

public class AssistItemBean implements Serializable{
	/**
	 * Fixed version id for Java serialization; changing it makes data written under the old value
	 * fail to read back.
	 */
	private static final long serialVersionUID = -1928661516216251280L;
	
	/**
	 * As an int this key reads 0 until setPrimaryKey is called, so a zero key cannot be told apart
	 * from an unset one.
	 */
	private int primaryKey;

	//领取人名称
	private String personName;
	
	//领取人id
	private int personId;
	
	//领取人身份证号码
	private String personCode;
	
	//领取人部门编号
	private int personDeptId;
	
	//领取人公司编号
	private int personUnitId;
	
	//领取人部门名称
	private String personDeptName;
	
	//领取人公司名称
	private String personUnitName;
	
	//领取人头像地址
	private String personPic;
	
	//领取人再职状态
	private String personStatus;

	//领取人电话
	private String personTel;
	
	//物品名称
	private String itemName;

	//物品编号
	private String itemId;

	//领取时间
	private String itemTime;
	
	//物品状态
	private int itemStatus;
	
	//物品数量
	private int itemNum;
	
	//物品批次
	private int itemBatch;

	//金额
	private int itemMoney;
	
	public int getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(int primaryKey) {
		this.primaryKey = primaryKey;
	}

	public String getPersonName() {
		return personName;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
	}

	public int getPersonId() {
		return personId;
	}

	public void setPersonId(int personId) {
		this.personId = personId;
	}

	public String getPersonCode() {
		return personCode;
	}

	/**
	 * Text, so an 18-character identity number, with its letter or leading zeros, is kept whole.
	 */
	public void setPersonCode(String personCode) {
		this.personCode = personCode;
	}

	public int getPersonDeptId() {
		return personDeptId;
	}

	public void setPersonDeptId(int personDeptId) {
		this.personDeptId = personDeptId;
	}
	
	public int getPersonUnitId() {
		return personUnitId;
	}

	public void setPersonUnitId(int personUnitId) {
		this.personUnitId = personUnitId;
	}

	public String getPersonDeptName() {
		return personDeptName;
	}

	public void setPersonDeptName(String personDeptName) {
		this.personDeptName = personDeptName;
	}
	
	public String getPersonUnitName() {
		return personUnitName;
	}

	public void setPersonUnitName(String personUnitName) {
		this.personUnitName = personUnitName;
	}

	public String getPersonPic() {
		return personPic;
	}

	public void setPersonPic(String personPic) {
		this.personPic = personPic;
	}
	
	public String getPersonStatus() {
		return personStatus;
	}

	public void setPersonStatus(String personStatus) {
		this.personStatus = personStatus;
	}

	public String getPersonTel() {
		return personTel;
	}

	/**
	 * personTel is text too, so an 11-digit mobile number is kept whole.
	 */
	public void setPersonTel(String personTel) {
		this.personTel = personTel;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	/**
	 * The time is kept as text; no date parsing or format check happens here.
	 */
	public String getItemTime() {
		return itemTime;
	}

	public void setItemTime(String itemTime) {
		this.itemTime = itemTime;
	}

	public int getItemStatus() {
		return itemStatus;
	}

	public void setItemStatus(int itemStatus) {
		this.itemStatus = itemStatus;
	}

	/**
	 * Count, batch and amount are ints with no range check, so negative or zero values are stored
	 * as given.
	 */
	public int getItemNum() {
		return itemNum;
	}

	public void setItemNum(int itemNum) {
		this.itemNum = itemNum;
	}
	
	public int getItemBatch() {
		return itemBatch;
	}

	public void setItemBatch(int itemBatch) {
		this.itemBatch = itemBatch;
	}

	/**
	 * An int holds whole numbers only, so any fractional amount must be scaled or rounded before
	 * it is set.
	 */
	public int getItemMoney() {
		return itemMoney;
	}

	public void setItemMoney(int itemMoney) {
		this.itemMoney = itemMoney;
	}
	
}
