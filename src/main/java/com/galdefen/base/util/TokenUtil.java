/*
 * Produces random tokens, and derives a key string from a token by hashing it with Md5Util and
 * keeping selected characters.
 */
package com.galdefen.base.util;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TokenUtil {
	// 以当前时间加随机数生成token
	public static String randomToken() {
		// 17 digits of time, including milliseconds, plus 6 SecureRandom digits form a
		// 23-character string that is then hashed.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String timeStamp = sdf.format(new Date());
		String RandomSource = "0123456789";// 获取字符集
		char[] src = RandomSource.toCharArray();// 获取字符数组
		SecureRandom ran = new SecureRandom();
		StringBuffer randompart = new StringBuffer(timeStamp);
		for (int i = 0; i < 6; i++) {
			randompart.append(src[ran.nextInt(src.length)]);
		}
		return Md5Util.md5(randompart.toString());
	}

	public static String tokenDesSecretKey(String token) {
		if (token != null) {
			// The selection runs twice, so the first 24-character result is hashed again. A null
			// token gives null.
			return createSecretKey(createSecretKey(token));
		} else {
			return null;
		}
	}

	private static String createSecretKey(String Key) {
		String md5Token = Md5Util.md5(Key);
		// Keeps seven slices of 3, 4, 3, 5, 5, 3 and 1 characters, 24 in total. md5 must return at
		// least 32 characters, or substring throws.
		String SecretKey = md5Token.substring(1, 4);
		SecretKey += md5Token.substring(5, 9);
		SecretKey += md5Token.substring(11, 14);
		SecretKey += md5Token.substring(15, 20);
		SecretKey += md5Token.substring(21, 26);
		SecretKey += md5Token.substring(27, 30);
		SecretKey += md5Token.substring(31, 32);
		return SecretKey;
	}
}
