/*
 * Carries one configuration or dictionary entry as string fields, read from JSON through Jackson
 * 1.x annotations. Setters marked @JsonProperty take their values from keys with a cls prefix,
 * such as clsId into infoId, so incoming JSON must use those keys rather than the field names.
 * Setters without the annotation, such as text3, text4 and the dictionary fields, bind by their
 * bean property names. The constructors fill only id, title, description and, in one case, icon;
 * every other field stays null.
 */
package com.galdefen.business.sys.domain;

import org.codehaus.jackson.annotate.JsonProperty;

public class ConfigBean {

	/**
	 * Fields are package-private, so classes in this package can read and write them directly
	 * without going through the setters.
	 */
	String infoCode;
	String infoId;
	String infoTitle;
	String infoStatus;
	String infoDesc;
	String infoIcon;
	String infoMode;
	String infoOrder;
	String updatetime;
	String text1;
	String text2;
	String text3;
	String text4;
	String dictionaryTypeCode;
    String dictionaryInfoName;
   
	public String getInfoCode() {
		return infoCode;
	}

	public void setInfoCode(String infoCode) {
		this.infoCode = infoCode;
	}

	public String getDictionaryInfoName() {
		return dictionaryInfoName;
	}

	public void setDictionaryInfoName(String dictionaryInfoName) {
		this.dictionaryInfoName = dictionaryInfoName;
	}

	public String getDictionaryTypeCode() {
		return dictionaryTypeCode;
	}

	public void setDictionaryTypeCode(String dictionaryTypeCode) {
		this.dictionaryTypeCode = dictionaryTypeCode;
	}

	@Override
	public String toString() {
		// Prints only id, code and the two dictionary fields; title, description, status and the
		// text fields are left out of the output.
		return "ConfigBean [infoId=" + infoId + ", infoCode="+ infoCode +", dictionaryInfoName=" + dictionaryInfoName
				+ ", dictionaryTypeCode=" + dictionaryTypeCode + "]";
	}

	public ConfigBean() {
	}

	/**
	 * Leaves icon, status, mode, order, the text fields and the dictionary fields null.
	 */
	public ConfigBean(String infoId, String infoTitle, String infoDesc) {
		this.infoId = infoId;
		this.infoTitle = infoTitle;
		this.infoDesc = infoDesc;
	}

	public ConfigBean(String infoId, String infoTitle, String infoDesc, String infoIcon) {

		this.infoId = infoId;
		this.infoTitle = infoTitle;
		this.infoDesc = infoDesc;
		this.infoIcon = infoIcon;
	}

	/**
	 * The annotation sits on the setter, so the JSON key clsDesc, not infoDesc, fills this field
	 * when reading.
	 */
	@JsonProperty("clsDesc")
	public void setInfoDesc(String val) {
		this.infoDesc = val;
	}

	public String getInfoDesc() {
		return infoDesc;
	}

	@JsonProperty("clsIcon")
	public void setInfoIcon(String val) {
		this.infoIcon = val;
	}

	public String getInfoIcon() {
		return infoIcon;
	}

	public void setText3(String val) {
		this.text3 = val;
	}

	public String getText3() {
		return text3;
	}

	public void setText4(String val) {
		this.text4 = val;
	}

	public String getText4() {
		return text4;
	}

	@JsonProperty("clsUpdatetime")
	public void setUpdatetime(String val) {
		this.updatetime = val;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	@JsonProperty("text2")
	public void setText2(String val) {
		this.text2 = val;
	}

	public String getText2() {
		return text2;
	}

	@JsonProperty("clsStatus")
	public void setInfoStatus(String val) {
		this.infoStatus = val;
	}

	public String getInfoStatus() {
		return infoStatus;
	}

	@JsonProperty("clsMode")
	public void setInfoMode(String val) {
		this.infoMode = val;
	}

	public String getInfoMode() {
		return infoMode;
	}

	@JsonProperty("clsOrder")
	public void setInfoOrder(String val) {
		this.infoOrder = val;
	}

	public String getInfoOrder() {
		return infoOrder;
	}

	@JsonProperty("clsId")
	public void setInfoId(String val) {
		this.infoId = val;
	}

	public String getInfoId() {
		return infoId;
	}

	@JsonProperty("text1")
	public void setText1(String val) {
		this.text1 = val;
	}

	public String getText1() {
		return text1;
	}

	@JsonProperty("clsTitle")
	public void setInfoTitle(String val) {
		this.infoTitle = val;
	}

	public String getInfoTitle() {
		return infoTitle;
	}
}
