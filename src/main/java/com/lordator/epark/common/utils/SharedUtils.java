/*
 * Persists one boolean, whether the welcome screen has been shown, in a preferences file of its
 * own, separate from other settings.
 */
package com.lordator.epark.common.utils;

import android.content.Context;

/**
 * 首次启动标记
 */
public class SharedUtils {

	private static final String PREF_NAME = "welcome";
	private static final String KEY_WELCOME = "isShowWelcome";

	/** 是否已看过引导页 */
	public static boolean isShowWelcomeFlag(Context context) {
		// Reads false until putWelcomeFlag stores a value, so a fresh install counts as not yet
		// shown.
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(KEY_WELCOME, false);
	}

	public static void putWelcomeFlag(Context context, boolean flag) {
		context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_WELCOME, flag).apply();
	}
}
