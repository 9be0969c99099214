/*
 * Holds one list entry with an id, a name, a first pinyin letter, a sepType value and two flags,
 * and makes these entries sortable through compareTo.
 */
package com.galdefen.business.contact.domain;

public class SeparatedBean implements Comparable {
	private String id;
	private String name;
	private String firstPY;
	private String sepType;
	private boolean me;
	private String photo;
	private boolean control;
	
	/**
	 * Leaves id and photo null and me and control false.
	 */
	public SeparatedBean(String name, String firstPY,String sepType){
		this.name = name;
		this.firstPY = firstPY;
		this.sepType = sepType;
	}
	
	public SeparatedBean(String id,String name, String firstPY,String sepType,boolean me,String image,boolean control){
		this.id = id;
		this.name = name;
		this.firstPY = firstPY;
		this.sepType = sepType;
		this.me = me;
		this.photo = image;
		this.control = control;
	}
	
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
	public String getFirstPY() {
		return firstPY;
	}
	public void setFirstPY(String firstPY) {
		this.firstPY = firstPY;
	}
	public String getSepType() {
		return sepType;
	}
	public void setSepType(String sepType) {
		this.sepType = sepType;
	}

	public boolean isMe() {
		return me;
	}

	public void setMe(boolean me) {
		this.me = me;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public boolean isControl() {
		return control;
	}

	public void setControl(boolean control) {
		this.control = control;
	}

	@Override
	public int compareTo(Object another) {
		// The cast throws ClassCastException for anything that is not a SeparatedBean, and
		// firstPY, plus name when firstPY ties, must be non-null on both beans or the comparison
		// throws NullPointerException.
		SeparatedBean anotherBean = (SeparatedBean)another;
		// 先按拼音首字母排序，相同时再按名称排序
		int res = this.getFirstPY().compareTo(anotherBean.getFirstPY()) == 0 ? this.getName().compareTo(anotherBean.getName())
				: this.getFirstPY().compareTo(anotherBean.getFirstPY());
		// Example: ("Li","L") against ("Lu","L") has equal firstPY, so the result is
		// "Li".compareTo("Lu"), which is negative; against ("An","A"), "L" follows "A", so the
		// result is positive; sepType, id and the flags never affect the order.
		return res;
	}

}
