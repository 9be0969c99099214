/*
 * Serializable holder for one row of the public loan list: batch, name, gender and unit, all kept
 * as strings.
 */
package com.galdefen.business.help.domain;

import java.io.Serializable;

/**
 * 青年贷款公示名单的一行
 */
public class LoanPubBean implements Serializable {
	/**
	 * A fixed serial version keeps the class id stable across rebuilds, while the fields stay the
	 * same.
	 */
	private static final long serialVersionUID = 1L;

	private String batch;// 批次
	private String name;
	private String gender;
	private String unit;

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
