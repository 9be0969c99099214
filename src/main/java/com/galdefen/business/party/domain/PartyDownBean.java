/*
 * Serializable description of one attachment: its file name, full download path and an integer
 * download status, with the article and file ids stored through setters.
 */
package com.galdefen.business.party.domain;

import java.io.Serializable;

/**
 * 党务文章的一个附件；downStat 取 DownHelper 的下载状态
 */
public class PartyDownBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String articleId;
	private String fileId;
	private String fileName;
	private String filePath;// 完整下载地址
	/**
	 * Stays 0 until setDownStat is called.
	 */
	private int downStat;

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public int getDownStat() {
		return downStat;
	}

	public void setDownStat(int downStat) {
		this.downStat = downStat;
	}
}
