/*
 * Shows lower-case ASCII letters as upper case in a text field, while the stored text keeps its
 * own case.
 */
package cn.brivafen.o2o.carnest.utils;

import android.text.method.ReplacementTransformationMethod;

/**
 * 输入框中把小写字母显示为大写（车牌、车架号、发动机号）
 */
public class AllCapTransformationMethodUtis extends ReplacementTransformationMethod {

	/**
	 * Each character here is shown as the character at the same index in UPPER, so the two arrays
	 * must stay aligned.
	 */
	private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();

	private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

	@Override
	protected char[] getOriginal() {
		return LOWER;
	}

	@Override
	protected char[] getReplacement() {
		return UPPER;
	}
}
