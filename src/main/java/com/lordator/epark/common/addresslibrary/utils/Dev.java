/*
 * Converts a dp value to pixels by multiplying by screen density and rounding up.
 */
package com.lordator.epark.common.addresslibrary.utils;

import android.content.Context;

public class Dev {
	public static int dp2px(Context context, float value) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) Math.ceil(value * scale);
	}
}
