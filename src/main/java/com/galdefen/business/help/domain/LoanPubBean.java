package com.galdefen.business.help.domain;

import java.io.Serializable;

/**
 * 青年贷款公示名单中的一行：批次、姓名、性别、单位
 */
public class LoanPubBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String batch;// 批次
	private String name;// 姓名
	private String gender;// 性别
	private String unit;// 单位

	public String getBatch() {
		return batch;
	}

	public void setBatch(String batch) {
		this.batch = batch;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
}
