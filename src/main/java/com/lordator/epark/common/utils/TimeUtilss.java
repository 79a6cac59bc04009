/*
 * Formats millisecond timestamps with fixed patterns in the device time zone, and provides one
 * exact decimal multiplication.
 */
package com.lordator.epark.common.utils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化（参数均为毫秒时间戳）
 */
public class TimeUtilss {

	/**
	 * 年月日时分，如 2019-05-20 13:14
	 */
	public static String getStrTime3(long time) {
		return format(time, "yyyy-MM-dd HH:mm");
	}

	/**
	 * 月份，不补零，如 5（用作分组头和分组id）
	 */
	public static String getStrTime4(long time) {
		return format(time, "M");
	}

	/**
	 * 年月，如 2019-05（与服务器返回的月份比较）
	 */
	public static String getStrTime5(long time) {
		return format(time, "yyyy-MM");
	}

	/**
	 * 年月日，如 2019-05-20（有效期）
	 */
	public static String getStrTime6(long time) {
		return format(time, "yyyy-MM-dd");
	}

	/**
	 * 精确的乘法，如折扣 0.85 × 10 = 8.5
	 */
	public static double DoubleMul(double v1, double v2) {
		// Going through Double.toString keeps the short decimal form, so 0.85 × 10 gives exactly
		// 8.5 without the binary expansion that new BigDecimal(0.85) would carry.
		return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
	}

	private static String format(long time, String pattern) {
		// A new SimpleDateFormat on each call avoids sharing an instance of that class across
		// threads; the default time zone applies.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}
}
