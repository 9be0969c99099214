/*
 * Serializable pair of a category code and a display name, so it can travel in an Intent extra as
 * the chosen question type.
 */
package com.galdefen.business.party.domain;

import java.io.Serializable;

/**
 * 选中的问题类别：id 为类别编码，name 为显示名称
 */
public class SelectBean implements Serializable {
	private static final long serialVersionUID = 1L;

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
