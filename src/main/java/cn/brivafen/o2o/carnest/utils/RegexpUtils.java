/*
 * Validates QQ numbers, e-mail addresses and nicknames with whole-string regular expressions; null
 * always fails.
 */
package cn.brivafen.o2o.carnest.utils;

/**
 * 格式校验工具（手机号与数字的校验在 PhoneUtils）
 */
public class RegexpUtils {

	/**
	 * QQ号：5到11位数字，不以0开头
	 */
	public static boolean isQQ(String s) {
		return s != null && s.matches("[1-9][0-9]{4,10}");
	}

	/**
	 * 邮箱地址
	 */
	public static boolean isEmail(String s) {
		return s != null && s.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/**
	 * 昵称只可以是中文或者英文
	 */
	public static boolean isNickName(String s) {
		// Only the CJK range given and ASCII letters pass, so digits, spaces and the empty string
		// fail.
		return s != null && s.matches("[\\u4e00-\\u9fa5a-zA-Z]+");
	}
}
