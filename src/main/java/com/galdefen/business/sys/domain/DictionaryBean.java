/*
 * Jackson-mapped record for one data dictionary entry. Its annotated setters bind server keys such
 * as infoId, infoCode and sortNum to shorter field names.
 */
package com.galdefen.business.sys.domain;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 数据字典（biz_dictionary_info）的一项；JSON 键与表的列名相同
 */
public class DictionaryBean {

	/**
	 * Package-private strings. updatetime and text1 to text4 have unannotated setters, so they
	 * bind to the keys that match their setter names.
	 */
	String id;
	String type;
	String code;
	String name;
	String status;
	String updatetime;
	String sortnum;
	String text1;
	String text2;
	String text3;
	String text4;

	public DictionaryBean() {
	}

	/**
	 * On deserialization this value comes from the infoId key, not from id.
	 */
	@JsonProperty("infoId")
	public void setId(String val) {
		this.id = val;
	}

	public String getId() {
		return id;
	}

	@JsonProperty("infoType")
	public void setType(String val) {
		this.type = val;
	}

	public String getType() {
		return type;
	}

	@JsonProperty("infoCode")
	public void setCode(String val) {
		this.code = val;
	}

	public String getCode() {
		return code;
	}

	@JsonProperty("infoName")
	public void setName(String val) {
		this.name = val;
	}

	public String getName() {
		return name;
	}

	@JsonProperty("infoStatus")
	public void setStatus(String val) {
		this.status = val;
	}

	public String getStatus() {
		return status;
	}

	public void setUpdatetime(String val) {
		this.updatetime = val;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	/**
	 * The sort number is stored as a string, so callers that need numeric order must parse it.
	 */
	@JsonProperty("sortNum")
	public void setSortnum(String val) {
		this.sortnum = val;
	}

	public String getSortnum() {
		return sortnum;
	}

	public void setText1(String val) {
		this.text1 = val;
	}

	public String getText1() {
		return text1;
	}

	public void setText2(String val) {
		this.text2 = val;
	}

	public String getText2() {
		return text2;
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
}
