/*
 * An id-and-name choice, set once through the constructor; only the name has a getter.
 */
package com.galdefen.business.sys.domain;

/**
 * 通用选择项：id 与显示名称
 */
public class UniversalSelectBean {

	private String id;
	private String name;

	public UniversalSelectBean(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
