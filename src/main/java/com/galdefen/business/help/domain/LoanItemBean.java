package com.galdefen.business.help.domain;

import java.io.Serializable;

/**
 * Plain serializable holder for one loan record. Setters store whatever they are given without
 * checks, so unset int fields read as 0 and unset String fields read as null.
 */
public class LoanItemBean implements Serializable {
	/**
	 * Fixed so that instances serialized earlier still deserialize after compatible field changes.
	 * Changing this number makes those older streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -1928661516216251280L;
	/**
	 * Kept as text; this class neither parses nor checks its format.
	 */
	private String createTime;
	/**
	 * dataStatus and itemStatus are ints while applyStatus and personStatus are Strings. No setter
	 * converts between them, so each must be supplied in its own type.
	 */
	private int dataStatus;
	private String flowContent;
	private String applyStatus;
	private String personCompany;
	/**
	 * Because this is an int, 0 is both the default and a storable value. A bean whose key was
	 * never set cannot be told apart from one whose key is 0.
	 */
	private int primaryKey;
	private String personName;
	/**
	 * Like the other person and unit ids, this is 0 until set, not null.
	 */
	private int personId;// 人员id
	private String personCode;
	private int personDeptId;
	private int personUnitId;// 人员单位id
	private String personDeptName;
	private String personUnitName;
	private String personPic;
	private String personStatus;
	private String personTel;
	private String itemName;// 项目名称
	/**
	 * This id is a String while primaryKey and personId are ints, so the same number held in both
	 * forms will not compare equal without conversion.
	 */
	private String itemId;
	private int itemStatus;
	private String itemBatch;
	/**
	 * Kept as text like createTime; nothing here checks that it is a valid time.
	 */
	private String itemApplyTime;
	/**
	 * Amounts are whole ints with no fractional part, capped at 2147483647; the setters do not
	 * reject negative values.
	 */
	private int itemApplyMoney;
	/**
	 * Stored as a plain int with no range check; 0 means unset as well as zero.
	 */
	private int itemApplyYear;
	private int itemApprovedMoney;
	private int itemApprovedYear;

	/**
	 * @return the createTime
	 */
	public String getCreateTime() {
		return createTime;
	}

	/**
	 * @param createTime
	 *            the createTime to set
	 */
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * @return the dataStatus
	 */
	public int getDataStatus() {
		return dataStatus;
	}

	/**
	 * @param dataStatus
	 *            the dataStatus to set
	 */
	public void setDataStatus(int dataStatus) {
		this.dataStatus = dataStatus;
	}

	/**
	 * @return the flowContent
	 */
	public String getFlowContent() {
		return flowContent;
	}

	/**
	 * @param flowContent
	 *            the flowContent to set
	 */
	public void setFlowContent(String flowContent) {
		this.flowContent = flowContent;
	}

	/**
	 * @return the applyStatus
	 */
	public String getApplyStatus() {
		return applyStatus;
	}

	/**
	 * @param applyStatus
	 *            the applyStatus to set
	 */
	public void setApplyStatus(String applyStatus) {
		this.applyStatus = applyStatus;
	}

	/**
	 * @return the personCompany
	 */
	public String getPersonCompany() {
		return personCompany;
	}

	/**
	 * @param personCompany
	 *            the personCompany to set
	 */
	public void setPersonCompany(String personCompany) {
		this.personCompany = personCompany;
	}

	/**
	 * @return the primaryKey
	 */
	public int getPrimaryKey() {
		return primaryKey;
	}

	/**
	 * @param primaryKey
	 *            the primaryKey to set
	 */
	public void setPrimaryKey(int primaryKey) {
		this.primaryKey = primaryKey;
	}

	/**
	 * @return the personName
	 */
	public String getPersonName() {
		return personName;
	}

	/**
	 * @param personName
	 *            the personName to set
	 */
	public void setPersonName(String personName) {
		this.personName = personName;
	}

	/**
	 * @return the personId
	 */
	public int getPersonId() {
		return personId;
	}

	/**
	 * @param personId
	 *            the personId to set
	 */
	public void setPersonId(int personId) {
		this.personId = personId;
	}

	/**
	 * @return the personCode
	 */
	public String getPersonCode() {
		return personCode;
	}

	/**
	 * @param personCode
	 *            the personCode to set
	 */
	public void setPersonCode(String personCode) {
		this.personCode = personCode;
	}

	/**
	 * @return the personDeptId
	 */
	public int getPersonDeptId() {
		return personDeptId;
	}

	/**
	 * @param personDeptId
	 *            the personDeptId to set
	 */
	public void setPersonDeptId(int personDeptId) {
		this.personDeptId = personDeptId;
	}

	/**
	 * @return the personUnitId
	 */
	public int getPersonUnitId() {
		return personUnitId;
	}

	/**
	 * @param personUnitId
	 *            the personUnitId to set
	 */
	public void setPersonUnitId(int personUnitId) {
		this.personUnitId = personUnitId;
	}

	/**
	 * @return the personDeptName
	 */
	public String getPersonDeptName() {
		return personDeptName;
	}

	/**
	 * @param personDeptName
	 *            the personDeptName to set
	 */
	public void setPersonDeptName(String personDeptName) {
		this.personDeptName = personDeptName;
	}

	/**
	 * @return the personUnitName
	 */
	public String getPersonUnitName() {
		return personUnitName;
	}

	/**
	 * @param personUnitName
	 *            the personUnitName to set
	 */
	public void setPersonUnitName(String personUnitName) {
		this.personUnitName = personUnitName;
	}

	/**
	 * @return the personPic
	 */
	public String getPersonPic() {
		return personPic;
	}

	/**
	 * @param personPic
	 *            the personPic to set
	 */
	public void setPersonPic(String personPic) {
		this.personPic = personPic;
	}

	/**
	 * @return the personStatus
	 */
	public String getPersonStatus() {
		return personStatus;
	}

	/**
	 * @param personStatus
	 *            the personStatus to set
	 */
	public void setPersonStatus(String personStatus) {
		this.personStatus = personStatus;
	}

	/**
	 * @return the personTel
	 */
	public String getPersonTel() {
		return personTel;
	}

	/**
	 * @param personTel
	 *            the personTel to set
	 */
	public void setPersonTel(String personTel) {
		this.personTel = personTel;
	}

	/**
	 * @return the itemName
	 */
	public String getItemName() {
		return itemName;
	}

	/**
	 * @param itemName
	 *            the itemName to set
	 */
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	/**
	 * @return the itemId
	 */
	public String getItemId() {
		return itemId;
	}

	/**
	 * @param itemId
	 *            the itemId to set
	 */
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	/**
	 * @return the itemStatus
	 */
	public int getItemStatus() {
		return itemStatus;
	}

	/**
	 * @param itemStatus
	 *            the itemStatus to set
	 */
	public void setItemStatus(int itemStatus) {
		this.itemStatus = itemStatus;
	}

	/**
	 * @return the itemBatch
	 */
	public String getItemBatch() {
		return itemBatch;
	}

	/**
	 * @param itemBatch
	 *            the itemBatch to set
	 */
	public void setItemBatch(String itemBatch) {
		this.itemBatch = itemBatch;
	}

	/**
	 * @return the itemApplyTime
	 */
	public String getItemApplyTime() {
		return itemApplyTime;
	}

	/**
	 * @param itemApplyTime
	 *            the itemApplyTime to set
	 */
	public void setItemApplyTime(String itemApplyTime) {
		this.itemApplyTime = itemApplyTime;
	}

	/**
	 * @return the itemApplyMoney
	 */
	public int getItemApplyMoney() {
		return itemApplyMoney;
	}

	/**
	 * @param itemApplyMoney
	 *            the itemApplyMoney to set
	 */
	public void setItemApplyMoney(int itemApplyMoney) {
		this.itemApplyMoney = itemApplyMoney;
	}

	/**
	 * @return the itemApplyYear
	 */
	public int getItemApplyYear() {
		return itemApplyYear;
	}

	/**
	 * @param itemApplyYear
	 *            the itemApplyYear to set
	 */
	public void setItemApplyYear(int itemApplyYear) {
		this.itemApplyYear = itemApplyYear;
	}

	/**
	 * @return the itemApprovedMoney
	 */
	public int getItemApprovedMoney() {
		return itemApprovedMoney;
	}

	/**
	 * @param itemApprovedMoney
	 *            the itemApprovedMoney to set
	 */
	public void setItemApprovedMoney(int itemApprovedMoney) {
		this.itemApprovedMoney = itemApprovedMoney;
	}

	/**
	 * @return the itemApprovedYear
	 */
	public int getItemApprovedYear() {
		return itemApprovedYear;
	}

	/**
	 * @param itemApprovedYear
	 *            the itemApprovedYear to set
	 */
	public void setItemApprovedYear(int itemApprovedYear) {
		this.itemApprovedYear = itemApprovedYear;
	}

}
