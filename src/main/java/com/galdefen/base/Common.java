package com.galdefen.base;

public class Common {
	public static String COMMON_IP = "http://203.0.113.10/appweb";
	public static String COMMON_PATH_FILE = "http://203.0.113.10/apppic";
	public static String COMMON_PATH = "http://203.0.113.10/appweb";

	public static int COMMON_PORT = 80;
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
