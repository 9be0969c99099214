/*
 * Describes one downloadable class item: a folder with its type, name and download count, a file
 * with its name, URL and download count, a release time, and favourite and download flags. It is
 * also its own Comparator, ordering beans by releaseTime with the latest first, so any instance
 * can be passed to a sort, e.g. Collections.sort(list, new EclassBean()). The comparison parses
 * each release time with DateUtil and places beans with no time, or no parsable time, after those
 * that have one.
 */
package com.galdefen.business.sys.domain;

import com.galdefen.base.util.DateUtil;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONArray;

/**
 * compare uses only its two arguments and no state of the instance it is called on.
 */
public class EclassBean implements Serializable,Comparator<EclassBean>{
	private static final long serialVersionUID = 1L;
	
	//eid
	private int primaryKeyId;
	
	//folderInfo Array
	private JSONArray folderInfoArray;
	
	//fileInfo JSONObject
	private String fileInfo;
	
	//classkeyId
	private int classKeyId;
	
	public String geteClassImgpath() {
		return eClassImgpath;
	}

	public void seteClassImgpath(String eClassImgpath) {
		this.eClassImgpath = eClassImgpath;
	}

	//fileKeyId
	private int fileKeyId;
	
	//folder下载统计
	private int folderdouwNum;
	
	//文件下载统计
	private int filedouwNum;
	
	//文件类型Id
	private int folderTypeId;
	
	//文件类型名称
	private String folderTypeName;
	
	//文件夹Name
	private String folderName;
	
	//发布时间
	private String releaseTime;
	
	//文件Name
	private String fileName;
	
	//文件Url
	private String fileUrl;
	
	//收藏状态
	private boolean isCollection;
	
	//下载状态
	private boolean isdown;
	
	//下载完成状态
	private int downStat;
	
	//电子图片
	private String eClassImgpath;

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public int getPrimaryKeyId() {
		return primaryKeyId;
	}

	public void setPrimaryKeyId(int primaryKeyId) {
		this.primaryKeyId = primaryKeyId;
	}

	public JSONArray getFolderInfoArray() {
		return folderInfoArray;
	}

	public void setFolderInfoArray(JSONArray folderInfoArray) {
		this.folderInfoArray = folderInfoArray;
	}

	public String getFileInfo() {
		return fileInfo;
	}

	public void setFileInfo(String fileInfo) {
		this.fileInfo = fileInfo;
	}
	
	
	public int getFolderTypeId() {
		return folderTypeId;
	}

	public void setFolderTypeId(int folderTypeId) {
		this.folderTypeId = folderTypeId;
	}

	public int getFolderdouwNum() {
		return folderdouwNum;
	}

	public void setFolderdouwNum(int folderdouwNum) {
		this.folderdouwNum = folderdouwNum;
	}

	public String getFolderTypeName() {
		return folderTypeName;
	}

	public void setFolderTypeName(String folderTypeName) {
		this.folderTypeName = folderTypeName;
	}

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public String getReleaseTime() {
		return releaseTime;
	}

	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}

	public int getClassKeyId() {
		return classKeyId;
	}

	public void setClassKeyId(int classKeyId) {
		this.classKeyId = classKeyId;
	}

	public int getFileKeyId() {
		return fileKeyId;
	}

	public void setFileKeyId(int fileKeyId) {
		this.fileKeyId = fileKeyId;
	}

	public int getFiledouwNum() {
		return filedouwNum;
	}

	public void setFiledouwNum(int filedouwNum) {
		this.filedouwNum = filedouwNum;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public boolean isCollection() {
		return isCollection;
	}

	/**
	 * Only 1 maps to true; for example 0, 2 and -1 all give false.
	 */
	public void setCollection(int isCollection) {
		this.isCollection = isCollection == 1 ? true:false;
	}

	
	public boolean isIsdown() {
		return isdown;
	}

	public void setIsdown(boolean isdown) {
		this.isdown = isdown;
	}
	

	public int getDownStat() {
		return downStat;
	}

	public void setDownStat(int downStat) {
		this.downStat = downStat;
	}

	@Override
	public int compare(EclassBean lhs, EclassBean rhs) {
		//倒序排列,把晚的排在前面
		int ret = rhs.getReleaseTime() == null ? 0 : 1;
		// A bean with a null releaseTime goes after a bean with one; two such beans compare equal.
		if(lhs.getReleaseTime() != null){
			if(rhs.getReleaseTime() == null){
				return -1;
			}
			// Both strings are parsed with DateUtil's year-month-day-hour-minute-second pattern; a
			// null result is handled by the checks below.
			Date left = DateUtil.StringToDate(lhs.getReleaseTime(), DateUtil.dateFormatYMDHMS);
			Date right = DateUtil.StringToDate(rhs.getReleaseTime(), DateUtil.dateFormatYMDHMS);
			// Both times present but neither parsed, so the two beans count as equal.
			if(left == null && right == null){
				return 0;
			}
			// If left is null and right parsed, ret keeps its starting value 1, so lhs goes after
			// rhs.
			if(left != null){
				if(right == null){
					return -1;
				}
				
				// Example: lhs at 10:00 and rhs at 09:00 gives left.before(right) false, so the
				// result is -1 and lhs comes first. Equal times give 0.
				ret = left.before(right)?1:(left.after(right)?-1:0);
			}
		}
		// Example: lhs null and rhs "2020-01-01 10:00:00" gives ret 1, so lhs sorts last; both
		// null gives 0.
		return ret;

	}

	

}
