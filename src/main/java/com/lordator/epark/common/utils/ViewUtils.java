/*
 * Shows short toasts through the application context and formats amounts with two decimals.
 */
package com.lordator.epark.common.utils;

import android.widget.Toast;

import com.lordator.epark.common.AppContext;

import java.text.DecimalFormat;

/**
 * 提示与显示工具
 */
public class ViewUtils {

	/** 显示短提示，返回该 Toast */
	public static Toast showShortToast(String text) {
		Toast toast = Toast.makeText(AppContext.getInstance().getContext(), text, Toast.LENGTH_SHORT);
		toast.show();
		return toast;
	}

	public static Toast showShortToast(int resId) {
		// Resolves the string resource, then reuses the text overload.
		return showShortToast(AppContext.getInstance().getContext().getString(resId));
	}

	/** 保留两位小数 */
	public static String totalMoney(double value) {
		// The "0.00" pattern keeps a leading zero and pads decimals: 3.5 becomes "3.50" and 0
		// becomes "0.00"; DecimalFormat rounds half-even by default.
		return new DecimalFormat("0.00").format(value);
	}
}
