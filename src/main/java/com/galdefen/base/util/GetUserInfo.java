/*
 * Reads the logged-in user's profile from SPUtil preferences. Each getter returns one stored
 * value, with a fallback default when the key is absent, and clearSPData delegates to
 * SPUtil.clearData. No method here reads or writes the instance fields.
 */
package com.galdefen.base.util;

import com.galdefen.base.Common;
import com.galdefen.base.Constants;

public class GetUserInfo {
	public String userName;
	public int userType;
	public int userId;

	/**
	 * 检查是否处于登录状态
	 * 
	 * @return
	 */
	public static boolean isLogin() {
		// Defaults to false, so a user with nothing stored counts as logged out.
		return SPUtil.getBoolean(Constants.SP_ISLOGIN, false);
	}

	public static String getId() {
		return SPUtil.getString(Constants.SP_USER_ID, "");
	}

	public static String getPic() {
		// Always prefixes the common file path, so with no stored picture the result still ends in
		// "/" rather than being empty.
		return Common.COMMON_PATH_FILE + "/"
				+ SPUtil.getString(Constants.SP_USER_PIC, "");
	}

	public static String getCode() {
		return SPUtil.getString(Constants.SP_LOGIN_ACCOUNT, "");
	}

	public static String getUnitId() {
		return SPUtil.getString(Constants.SP_PERSON_UNIT_ID, "");
	}

	public static String getDeptId() {
		return SPUtil.getString(Constants.SP_PERSON_DEPT_ID, "");
	}

	public static String getNum() {
		return SPUtil.getString(Constants.SP_PERSON_CODE, "");
	}

	public static String getUnitName() {
		return SPUtil.getString(Constants.SP_PERSON_UNIT_NAME, "");
	}

	public static String getDeptName() {
		return SPUtil.getString(Constants.SP_PERSON_DEPT_NAME, "");
	}

	public static String getRoleName() {
		return SPUtil.getString(Constants.SP_PERSON_ROLE_NAME, "");
	}

	public static String getNickName() {
		return SPUtil.getString(Constants.SP_USER_NICK, "");
	}

	public static String getName() {
		return SPUtil.getString(Constants.SP_USER_NAME, "");
	}

	public static String getAge() {
		return SPUtil.getString(Constants.SP_USER_AGE, "");
	}

	public static String getPlace() {
		return SPUtil.getString(Constants.SP_PERSON_PLACE, "");
	}

	public static String getSex() {
		// Any value other than 1, including the default 0 when nothing is stored, yields "女".
		return SPUtil.getInt(Constants.SP_USER_GENDER_ID, 0) == 1 ? "男" : "女";
	}

	/**
	 * Reads the same key as getTel, so the two always return the same value.
	 */
	public static String getMobile() {
		return SPUtil.getString(Constants.SP_PERSON_TEL, "");
	}

	public static String getStatus() {
		// Falls back to "在岗" when no status name is stored.
		return SPUtil.getString(Constants.SP_PERSON_STATUS_NAME, "在岗");
	}

	public static int getType() {
		// Returns 3 when no role type has been stored.
		return SPUtil.getInt(Constants.SP_PERSON_ROLETYPE_ID, 3);
	}

	public static String getTel() {
		return SPUtil.getString(Constants.SP_PERSON_TEL, "");
	}

	public static void clearSPData() {
		SPUtil.clearData();
	}

}
