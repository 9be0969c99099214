/*
 * A plain pair of id and name for one entry of a dropdown or single-choice list.
 */
package com.galdefen.business.sys.domain;

/**
 * 下拉、单选列表的一项：id 与名称
 */
public class CCBean {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
