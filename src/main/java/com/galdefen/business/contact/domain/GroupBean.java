/*
 * Holds one hobby circle and, in the same flat object, one member's entry in that circle. Every
 * value is kept as a private String behind a getter and setter pair. The accessors only store and
 * return, so counts, ids, dates and status flags are never parsed or validated here, and a caller
 * that needs a number must convert it. The group fields and member fields are independent of each
 * other: filling one set leaves the other unset, and unset fields stay null.
 */
package com.galdefen.business.contact.domain;

import java.io.Serializable;

public class GroupBean implements Serializable {
	/**
	 * Fixed at 1L, so serialized instances stay readable after fields are added; any new fields
	 * then read back as null.
	 */
	private static final long serialVersionUID = 1L;

	
	/**爱好圈主键id*/
	private String hobbyGroupId;
	/**爱好圈的群聊id*/
	private String hobbyGroupQlid;
	/**爱好圈名称*/
	private String hobbyGroupName;
	/**爱好圈描述*/
	private String hobbyGroupMemo;
	/**爱好圈图片*/
	private String hobbyGroupPic;
	/**爱好圈创建者id*/
	private String hobbyGroupUseri;
	/**爱好圈成员id列表*/
	private String ulist;
	/**爱好圈状态*/
	private String hobbyGroupStatus;
	/**爱好圈标签*/
	private String hobbyGroupType;
	/**爱好圈创建时间*/
	private String hobbyGroupCdate;
	/**爱好圈创建者昵称*/
	private String hobbyGroupNickname;
	/**用户昵称*/
	private String hobbyGroupANickname;
	/**用户昵称id*/
	private String hobbyGroupANickId;
	/**爱好圈人数*/
	private String hobbyGroupNumbers;
	/**动态内容*/
	private String hobbyDynamicContent;
	
	
	/**用户是否加入------------空为未加入-------0为加入-------1已邀请*/
	private String isDelete; 
	/**爱好圈人员中间标识id*/
	private String hobbyGusersId;
	/**爱好圈人员id与用户id**/
	private String hobbyGusersUserid;
	/**成员准入条件审核*/
	private String joinStatus;
	/**用户昵称*/
	private String hobbyGusersNickname;
	/**用户头像*/
	private String hobbyGusersPic;
	/**用户性别*/
	private String hobbyGusersSex;
	/**用户uid*/
	private String hobbyGusersUid;
	/**用户职位*/
	private String hobbyGusersUnits;
	/**用户部门id*/
	private String hobbyGusersDid;
	/**用户加入时间*/
	private String hobbyGusersCdate;
	/**用户部门*/
	private String hobbyGusersDepartment;
	
	
	
	/**
	 * The key is a String rather than a number, so compare ids with equals, not ==.
	 */
	public String getHobbyGroupId() {
		return hobbyGroupId;
	}
	public void setHobbyGroupId(String hobbyGroupId) {
		this.hobbyGroupId = hobbyGroupId;
	}
	public String getHobbyGroupQlid() {
		return hobbyGroupQlid;
	}
	public void setHobbyGroupQlid(String hobbyGroupQlid) {
		this.hobbyGroupQlid = hobbyGroupQlid;
	}
	public String getHobbyGroupName() {
		return hobbyGroupName;
	}
	public void setHobbyGroupName(String hobbyGroupName) {
		this.hobbyGroupName = hobbyGroupName;
	}
	public String getHobbyGroupMemo() {
		return hobbyGroupMemo;
	}
	public void setHobbyGroupMemo(String hobbyGroupMemo) {
		this.hobbyGroupMemo = hobbyGroupMemo;
	}
	public String getHobbyGroupPic() {
		return hobbyGroupPic;
	}
	public void setHobbyGroupPic(String hobbyGroupPic) {
		this.hobbyGroupPic = hobbyGroupPic;
	}
	/**
	 * Returned exactly as stored; this class never checks it against the member ids in ulist or
	 * hobbyGusersUserid.
	 */
	public String getHobbyGroupUseri() {
		return hobbyGroupUseri;
	}
	public void setHobbyGroupUseri(String hobbyGroupUseri) {
		this.hobbyGroupUseri = hobbyGroupUseri;
	}
	public String getHobbyGroupStatus() {
		return hobbyGroupStatus;
	}
	public void setHobbyGroupStatus(String hobbyGroupStatus) {
		this.hobbyGroupStatus = hobbyGroupStatus;
	}
	public String getHobbyGroupType() {
		return hobbyGroupType;
	}
	public void setHobbyGroupType(String hobbyGroupType) {
		this.hobbyGroupType = hobbyGroupType;
	}
	public String getHobbyGroupCdate() {
		return hobbyGroupCdate;
	}
	public void setHobbyGroupCdate(String hobbyGroupCdate) {
		this.hobbyGroupCdate = hobbyGroupCdate;
	}
	public String getHobbyGroupNickname() {
		return hobbyGroupNickname;
	}
	public void setHobbyGroupNickname(String hobbyGroupNickname) {
		this.hobbyGroupNickname = hobbyGroupNickname;
	}
	public String getHobbyGroupANickname() {
		return hobbyGroupANickname;
	}
	public void setHobbyGroupANickname(String hobbyGroupANickname) {
		this.hobbyGroupANickname = hobbyGroupANickname;
	}
	public String getHobbyGroupANickId() {
		return hobbyGroupANickId;
	}
	public void setHobbyGroupANickId(String hobbyGroupANickId) {
		this.hobbyGroupANickId = hobbyGroupANickId;
	}

	/**
	 * Returns the member count as stored text; it is not computed from ulist, and it returns null
	 * if it was never set.
	 */
	public String getHobbyGroupNumbers() {
		return hobbyGroupNumbers;
	}
	public void setHobbyGroupNumbers(String hobbyGroupNumbers) {
		this.hobbyGroupNumbers = hobbyGroupNumbers;
	}
	/**
	 * Returns the raw join marker. Because the not-joined state is an empty value and a
	 * never-assigned marker is null, callers should test for both null and an empty String before
	 * comparing with "0" or "1".
	 */
	public String getIsDelete() {
		return isDelete;
	}
	public void setIsDelete(String isDelete) {
		this.isDelete = isDelete;
	}
	/**
	 * Member ids come as one String, not a collection; this class neither splits nor checks it, so
	 * any separator is whatever the code that fills it uses.
	 */
	public String getUlist() {
		return ulist;
	}
	public void setUlist(String ulist) {
		this.ulist = ulist;
	}
	/**
	 * From here the accessors cover the member fields. hobbyGusersUserid, hobbyGusersUid and
	 * hobbyGroupANickId are three separate values, and none is ever copied into another.
	 */
	public String getHobbyGusersId() {
		return hobbyGusersId;
	}
	public void setHobbyGusersId(String hobbyGusersId) {
		this.hobbyGusersId = hobbyGusersId;
	}
	public String getHobbyGusersUserid() {
		return hobbyGusersUserid;
	}
	public void setHobbyGusersUserid(String hobbyGusersUserid) {
		this.hobbyGusersUserid = hobbyGusersUserid;
	}
	/**
	 * Kept as a String like every other field; this class defines no allowed values for it.
	 */
	public String getJoinStatus() {
		return joinStatus;
	}
	public void setJoinStatus(String joinStatus) {
		this.joinStatus = joinStatus;
	}
	public String getHobbyGusersNickname() {
		return hobbyGusersNickname;
	}
	public void setHobbyGusersNickname(String hobbyGusersNickname) {
		this.hobbyGusersNickname = hobbyGusersNickname;
	}
	public String getHobbyGusersPic() {
		return hobbyGusersPic;
	}
	public void setHobbyGusersPic(String hobbyGusersPic) {
		this.hobbyGusersPic = hobbyGusersPic;
	}
	public String getHobbyGusersSex() {
		return hobbyGusersSex;
	}
	public void setHobbyGusersSex(String hobbyGusersSex) {
		this.hobbyGusersSex = hobbyGusersSex;
	}
	public String getHobbyGusersUid() {
		return hobbyGusersUid;
	}
	public void setHobbyGusersUid(String hobbyGusersUid) {
		this.hobbyGusersUid = hobbyGusersUid;
	}
	public String getHobbyGusersUnits() {
		return hobbyGusersUnits;
	}
	public void setHobbyGusersUnits(String hobbyGusersUnits) {
		this.hobbyGusersUnits = hobbyGusersUnits;
	}
	public String getHobbyGusersDid() {
		return hobbyGusersDid;
	}
	public void setHobbyGusersDid(String hobbyGusersDid) {
		this.hobbyGusersDid = hobbyGusersDid;
	}
	public String getHobbyGusersCdate() {
		return hobbyGusersCdate;
	}
	public void setHobbyGusersCdate(String hobbyGusersCdate) {
		this.hobbyGusersCdate = hobbyGusersCdate;
	}
	public String getHobbyGusersDepartment() {
		return hobbyGusersDepartment;
	}
	public void setHobbyGusersDepartment(String hobbyGusersDepartment) {
		this.hobbyGusersDepartment = hobbyGusersDepartment;
	}
	/**
	 * Although the field is declared among the group fields, its accessors sit last; the value is
	 * independent of the rest of the bean.
	 */
	public String getHobbyDynamicContent() {
		return hobbyDynamicContent;
	}
	public void setHobbyDynamicContent(String hobbyDynamicContent) {
		this.hobbyDynamicContent = hobbyDynamicContent;
	}
	
}
