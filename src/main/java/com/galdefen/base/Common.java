/*
 * Holds the server base URLs, servlet paths, upload tags and broadcast action names that other
 * code shares. The base host is read once from the wisco.server system property when the class
 * loads, with a fixed default.
 */
package com.galdefen.base;

public class Common {
	/** 服务端地址：系统属性 wisco.server 可另指一台（如 http://127.0.0.1:8080） */
	private static final String SERVER = System.getProperty("wisco.server", "http://203.0.113.10");
	public static String COMMON_IP = SERVER + "/appweb";
	public static String COMMON_PATH_FILE = SERVER + "/apppic";
	public static String COMMON_PATH = SERVER + "/appweb";

	/**
	 * The port is not added to the URLs above, so a non-default port must be part of wisco.server
	 * itself.
	 */
	public static int COMMON_PORT = 80;
	/**
	 * Starts empty. It is non-final, so any code can set it, and every later reader sees the new
	 * value.
	 */
	public static String SESSIONID = "";
	//login
	public static final String LOGIN_SERVLET = "/sys/loginServlet";
	//business
	public static final String BUSINESS_SERVLET = "/control/BusinessServlet";
	public static final String BUSINESS_SERVLET_FILE = "/sys/UploadFileServlet";
	public static final String FILETAG = "FILE";
	public static final String FILESTAG = "FILES";
	/**登录成功广播*/
	public final static String DIVE_BROADCAST_LOGIN_SUCC = "com.galdefen.core.mine.login";
	/**登出成功广播*/
	public final static String DIVE_BROADCAST_LOGOUT_SUCC = "com.galdefen.core.mine.logout";
	/**用户修改个人信息或者密码等信息*/
	public final static String DIVE_BROADCAST_CHANGE_PERSONIFNO = "com.galdefen.core.mine.changePersonInfo";
}
