/*
 * Static regex checks on user input; each returns false for null instead of throwing.
 */
package com.galdarix.portal.utils;

/**
 * 输入校验：手机号、邮箱、用户名、密码。
 */
public class CommonValidation {

	/** 11 位手机号，1 开头，第二位 3-9 */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}

	public static boolean isEmail(String email) {
		return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/** 用户名只许字母、数字、下划线和汉字，含其它字符返回 true */
	public static boolean isSpecialWord(String word) {
		return word != null && !word.matches("[\\w\\u4e00-\\u9fa5]*");
	}

	/** 6 位以上字母、数字组合，两者都要有 */
	public static boolean isPssword(String password) {
		return password != null && password.matches("(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{6,}");
	}
}
