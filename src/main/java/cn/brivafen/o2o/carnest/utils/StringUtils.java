/*
 * Tests, converts and formats strings and numbers: emptiness checks, MD5 hex, decimal rounding
 * through BigDecimal, splitting decimal text, upper-casing, phone cleanup and HTML stripping. The
 * rounding helpers all go through scale, and cutoutDecimals feeds scale's result into cutDecimals.
 */
package cn.brivafen.o2o.carnest.utils;

import android.widget.EditText;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;

/**
 * 字符串与数字格式化工具
 */
public class StringUtils {

	/**
	 * null、"" 或由 null 拼成的 "null" 为空
	 */
	public static boolean isEmpty(String s) {
		// The literal "null" counts as empty but "  " does not; isBlank is the check for
		// whitespace.
		return s == null || s.length() == 0 || "null".equals(s);
	}

	/**
	 * null、"" 或只有空白为空
	 */
	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	/**
	 * 可为 null 的相等比较
	 */
	public static boolean isEquals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * 是否全为数字
	 */
	public static boolean isNumeric(String s) {
		// Only ASCII digits match, so a sign, a decimal point or the text "null" gives false.
		return !isEmpty(s) && s.matches("[0-9]+");
	}

	/**
	 * 输入框的文字，不为 null
	 */
	public static String getEdtText(EditText et) {
		return et.getText() == null ? "" : et.getText().toString();
	}

	/**
	 * MD5 摘要的小写十六进制串
	 */
	public static String str2MD5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest((s == null ? "" : s).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff keeps bytes above 127 positive, and %02x pads to two
				// characters, so the digest always gives 32 hex characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	private static String scale(String v, int scale) {
		// Double.toString gives the shortest decimal text, so 2.675 rounds to "2.68", and HALF_UP
		// turns -2.5 into "-3"; NaN or infinity throws NumberFormatException.
		return new BigDecimal(v).setScale(scale, RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * 保留两位小数，如 3.14159 得 "3.14"
	 */
	public static String getTwoDecimal(double v) {
		return scale(Double.toString(v), 2);
	}

	/**
	 * 金额保留两位小数，如 "0.00"
	 */
	public static String cut2Float(float v) {
		return scale(Float.toString(v), 2);
	}

	/**
	 * 保留 scale 位小数
	 */
	public static String cut2Str(double v, int scale) {
		return scale(Double.toString(v), scale);
	}

	/**
	 * 不保留小数
	 */
	public static String getNoDecimal(double v) {
		return scale(Double.toString(v), 0);
	}

	/**
	 * 保留一位小数
	 */
	public static String getOneDecimal(float v) {
		return scale(Float.toString(v), 1);
	}

	/**
	 * 小数点后的数字，如 "123.4" 得 "4"，没有小数得 "0"
	 */
	public static String cutDecimals(String s) {
		int i = s == null ? -1 : s.indexOf('.');
		// "123." and "123" both give "0".
		return i < 0 || i == s.length() - 1 ? "0" : s.substring(i + 1);
	}

	/**
	 * 整数部分，如 "123.45" 得 "123"
	 */
	public static String cutoutInt(String s) {
		if (s == null) {
			return "";
		}
		int i = s.indexOf('.');
		return i < 0 ? s : s.substring(0, i);
	}

	/**
	 * 整数部分
	 */
	public static String cutoutInt(double v) {
		// The cast truncates toward zero, so -3.7 gives "-3".
		return String.valueOf((long) v);
	}

	/**
	 * 保留一位小数后小数点后的数字
	 */
	public static String cutoutDecimals(Double v) {
		// Rounding first can carry into the integer part: 2.96 becomes "3.0" and yields "0".
		return cutDecimals(scale(Double.toString(v), 1));
	}

	/**
	 * 第一位小数的数字，如 12.5 得 5
	 */
	public static int cutoutfloat(float v) {
		// Math.round can carry too, so 12.96 gives 130 and then 0; the absolute value makes -3.7
		// give 7.
		return (int) (Math.abs(Math.round(v * 10)) % 10);
	}

	/**
	 * 转为整数，null 或无法转换时为 -1
	 */
	public static int convert2Int(String s) {
		try {
			// A null s fails at trim and lands in the catch; a stored "-1" returns the same -1 as
			// a failure.
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * 转为 Double，null 或无法转换时为 null
	 */
	public static Double convert2Double(String s) {
		try {
			return Double.valueOf(s.trim());
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 小写字母转为大写
	 */
	public static String exChange(String s) {
		if (s == null) {
			return null;
		}
		char[] chs = s.toCharArray();
		for (int i = 0; i < chs.length; i++) {
			if (chs[i] >= 'a' && chs[i] <= 'z') {
				// Only ASCII a to z change; subtracting 32 gives the matching capital, and other
				// characters stay as they are.
				chs[i] -= 32;
			}
		}
		return new String(chs);
	}

	/**
	 * null 转为 ""
	 */
	public static String getStr(String s) {
		return s == null ? "" : s;
	}

	/**
	 * 去掉号码中的空格、"-" 与 "+86"
	 */
	public static String formatPhoneNum(String s) {
		if (s == null) {
			return null;
		}
		s = s.replaceAll("[\\s-]", "");
		// "+86 123-45" becomes "+8612345" after removal, then "12345".
		return s.startsWith("+86") ? s.substring(3) : s;
	}

	/**
	 * 去掉 HTML 标签，只留文字
	 */
	public static String html2Text(String html) {
		if (html == null) {
			return "";
		}
		// Script and style blocks are removed with their contents first. Entities are decoded
		// last, with &amp; after the others, so "&amp;lt;" ends as "&lt;".
		return html.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", "").replaceAll("<[^>]*>", "")
				.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&").trim();
	}
}
