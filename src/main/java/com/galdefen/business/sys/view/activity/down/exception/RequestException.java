/*
 * A checked exception that keeps an integer error code next to its message; the code is set once
 * in the constructor and only read back afterwards.
 */
package com.galdefen.business.sys.view.activity.down.exception;

/**
 * 请求异常，errorCode 201 表示服务器返回的提示信息
 */
public class RequestException extends Exception {

	private static final long serialVersionUID = 1L;
	private int errorCode;

	public RequestException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
