/*
 * A plain holder for one download entry: a file name and title with getters and setters, progress
 * and total counts set through setters, and a MyDownloadFileRequest exposed through
 * getDownloadRequest. No value is checked, so null names or a total of zero pass straight through.
 */
package com.galdefen.business.sys.view.activity.down.module;

import com.galdefen.business.sys.view.activity.down.http.impl.MyDownloadFileRequest;

/**
 * 下载项：文件名、标题、进度与下载请求
 */
public class DownloadModule {

	private String fileName;
	private String title;
	private int progress;
	private int total;
	private MyDownloadFileRequest downloadRequest;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public MyDownloadFileRequest getDownloadRequest() {
		return downloadRequest;
	}
}
