/*
 * Tests strings for null, empty or whitespace-only content; for example, "  " counts as blank.
 */
package com.lordator.epark.common.utils;

/**
 * 字符串工具
 */
public class StringUtils {

	/** null、空串或只有空白 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}
}
