/*
 * Holds one news item: numeric id, read count, class and creator, and text title, source,
 * abstract, type, content, creation time, role, picture, attached file and client type, plus a
 * loan batch and a loan tag. Fields are package-private and reached through plain getters and
 * setters with no checks. toString lists every field, including the full content text, so its
 * output can be long.
 */
package com.galdefen.business.sys.domain;

import java.io.Serializable;

public class NewsBean  implements Serializable{

	/**
	 * Version id for Java serialization; changing it breaks reading data written with the old
	 * value.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Numeric fields read 0 until set, so a zero id, count or status cannot be told apart from an
	 * unset one.
	 */
	int infoId;
	int infoReadNum;
	int infoCls;
	String infoTitle;
	String infoSource;
	/**
	 * The loan batch is text while the loan tag is an int; neither is checked against the other.
	 */
	String loanBatch;
	String infoAbstract;
	String infoType;
	String infoContent;
	/**
	 * Creation time is kept as text, with no parsing or format check.
	 */
	String infoCreatetime;
	int infoCreator;
	String infoRole;
	int infoStatus;
	String infoPic;
	String infoFile;
	String clientType;
	int loanTag;
	
	/**
	 * Includes infoContent in full, so logging this can print the whole article body.
	 */
	@Override
	public String toString() {
		return "NewsBean [infoId=" + infoId + ", infoReadNum=" + infoReadNum
				+ ", infoCls=" + infoCls + ", infoTitle=" + infoTitle
				+ ", infoSource=" + infoSource + ", loanBatch=" + loanBatch
				+ ", infoAbstract=" + infoAbstract + ", infoType=" + infoType
				+ ", infoContent=" + infoContent + ", infoCreatetime="
				+ infoCreatetime + ", infoCreator=" + infoCreator
				+ ", infoRole=" + infoRole + ", infoStatus=" + infoStatus
				+ ", infoFile=" + infoFile + ", infoPic=" + infoPic
				+ ", clientType=" + clientType + ", loanTag=" + loanTag + "]";
	}
	
	public int getLoanTag() {
		return loanTag;
	}

	public void setLoanTag(int loanTag) {
		this.loanTag = loanTag;
	}

	public int getInfoId() {
		return infoId;
	}
	
	public void setInfoId(int infoId) {
		this.infoId = infoId;
	}
	
	public int getInfoReadNum() {
		return infoReadNum;
	}
	
	public void setInfoReadNum(int infoReadNum) {
		this.infoReadNum = infoReadNum;
	}
	
	public int getInfoCls() {
		return infoCls;
	}
	
	public void setInfoCls(int infoCls) {
		this.infoCls = infoCls;
	}
	
	public String getInfoTitle() {
		return infoTitle;
	}
	
	public void setInfoTitle(String infoTitle) {
		this.infoTitle = infoTitle;
	}
	
	public String getLoanBatch() {
		return loanBatch;
	}
	
	public void setLoanBatch(String loanBatch) {
		this.loanBatch = loanBatch;
	}
	
	public String getInfoSource() {
		return infoSource;
	}
	
	public void setInfoSource(String infoSource) {
		this.infoSource = infoSource;
	}
	
	public String getInfoAbstract() {
		return infoAbstract;
	}
	
	public void setInfoAbstract(String infoAbstract) {
		this.infoAbstract = infoAbstract;
	}
	
	public String getInfoType() {
		return infoType;
	}
	
	public void setInfoType(String infoType) {
		this.infoType = infoType;
	}
	
	public String getInfoContent() {
		return infoContent;
	}
	
	public void setInfoContent(String infoContent) {
		this.infoContent = infoContent;
	}
	
	public String getInfoCreatetime() {
		return infoCreatetime;
	}
	
	public void setInfoCreatetime(String infoCreatetime) {
		this.infoCreatetime = infoCreatetime;
	}
	
	public int getInfoCreator() {
		return infoCreator;
	}
	
	public void setInfoCreator(int infoCreator) {
		this.infoCreator = infoCreator;
	}
	
	public String getInfoRole() {
		return infoRole;
	}
	
	public void setInfoRole(String infoRole) {
		this.infoRole = infoRole;
	}
	
	public int getInfoStatus() {
		return infoStatus;
	}
	
	public void setInfoStatus(int infoStatus) {
		this.infoStatus = infoStatus;
	}
	
	public String getInfoPic() {
		return infoPic;
	}
	
	public void setInfoPic(String infoPic) {
		this.infoPic = infoPic;
	}
	
	public String getInfoFile() {
		return infoFile;
	}
	
	public void setInfoFile(String infoFile) {
		this.infoFile = infoFile;
	}
	
	public String getClientType() {
		return clientType;
	}
	
	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

}
