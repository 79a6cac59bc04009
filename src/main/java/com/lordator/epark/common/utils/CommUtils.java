/*
 * Static helpers for input checks, a login redirect, package, network and keyboard access, number
 * and date formatting, and the day, hour and minute lists used by time pickers. The hour and
 * minute lists share MINUTE_STEP, so minutes come in 10-minute slots. An hour is dropped once its
 * last slot has passed, which keeps the two lists aligned. exitTime is the only mutable field and
 * is shared by every exitBy2Click call.
 */
package com.lordator.epark.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.bigkoo.pickerview.model.IPickerViewData;
import com.lordator.epark.TimeBean;
import com.lordator.epark.common.AppManager;
import com.lordator.epark.ui.activity.LoginActivity;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 通用工具
 */
public class CommUtils {

	/** 预约时间选择的分钟间隔 */
	private static final int MINUTE_STEP = 10;
	/**
	 * Time of the last back press that showed the toast; it starts at 0, so the first press always
	 * shows it.
	 */
	private static long exitTime;

	/** 非 null、非空串 */
	public static boolean checkString(String str) {
		// Also rejects the four-letter text "null".
		return str != null && str.length() > 0 && !"null".equals(str);
	}

	/** 手机号：1 开头的 11 位数字 */
	public static boolean checkMobile(String mobile) {
		// Needs 1, then a digit from 3 to 9, then nine more digits; for example, a number starting
		// with 12 fails.
		return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
	}

	public static boolean isEmail(String email) {
		return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}

	/** 未登录时跳转登录页并返回 true */
	public static boolean startActivity(Context context) {
		// Only a null token counts as logged out; the login page is started without finishing the
		// caller.
		if (PersistentUtil.loadToken(context) == null) {
			context.startActivity(new Intent(context, LoginActivity.class));
			return true;
		}
		return false;
	}

	/** flag 0：versionCode（Integer），1：versionName（String） */
	public static Object getAppVersionName(Context context, int flag) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// flag 0 gives the boxed versionCode, and any other value gives the versionName.
			return flag == 0 ? (Object) info.versionCode : info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// If the app's own package can't be found, returns 0 or an empty string by the same
			// flag rule.
			return flag == 0 ? (Object) 0 : "";
		}
	}

	public static boolean isAppInstalledPage(Context context, String packageName) {
		try {
			// With flags 0 only whether the package manager knows the name matters; the three
			// checks below call this with one fixed package name each.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isWeixinAvilible(Context context) {
		return isAppInstalledPage(context, "com.tencent.mm");
	}

	public static boolean isQQClientAvailable(Context context) {
		return isAppInstalledPage(context, "com.tencent.mobileqq");
	}

	public static boolean isWeiboAvailable(Context context) {
		return isAppInstalledPage(context, "com.sina.weibo");
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void hideSoftKeyboard(Context context) {
		// Needs an Activity with a focused view, whose window token the keyboard is hidden from;
		// otherwise nothing happens.
		if (context instanceof Activity && ((Activity) context).getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), 0);
		}
	}

	public static void showSoftKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggles, so calling it while the keyboard is already open closes it.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	/** 两秒内再按一次返回键退出 */
	public static void exitBy2Click(Activity activity) {
		// A press more than 2000 ms after the last toast shows the toast and restarts the window,
		// while a press within 2000 ms exits through AppManager.
		if (System.currentTimeMillis() - exitTime > 2000) {
			Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			AppManager.getInstance().exitApp();
		}
	}

	/** 压缩图片后回调 */
	public static void compressImg(Context context, File file, OnCompressListener listener) {
		Luban.with(context).load(file).setCompressListener(listener).launch();
	}

	// ======================== 金额 ========================

	/** 保留两位小数 */
	public static String decimalFormats(String money) {
		// BigDecimal keeps the exact decimal digits and DecimalFormat rounds half-even, so "2.345"
		// gives 2.34 and "2.355" gives 2.36. A non-numeric string throws NumberFormatException.
		return new DecimalFormat("0.00").format(new BigDecimal(money));
	}

	/** 保留一位小数 */
	public static String decimalFormat(Object value) {
		// Goes through String.valueOf, so a null value becomes "null" and throws.
		return new DecimalFormat("0.0").format(new BigDecimal(String.valueOf(value)));
	}

	/** 去掉无意义的小数位：2.0 → 2 */
	public static String floatFormatInteger(Object value) {
		// For example, 2.50 gives 2.5 and 100 gives 100; toPlainString keeps 100 from printing as
		// 1E+2.
		return new BigDecimal(String.valueOf(value)).stripTrailingZeros().toPlainString();
	}

	public static String moneyFormat(Object money) {
		return decimalFormats(String.valueOf(money));
	}

	public static String totalMoney(double money) {
		return new DecimalFormat("0.00").format(money);
	}

	// ======================== 时间 ========================

	public static long getCurrentTimeMillis() {
		return System.currentTimeMillis();
	}

	/** yyyy-MM-dd */
	public static String getTime(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}

	/** yyyy-MM-dd HH:mm:ss */
	public static String ConverToString(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
	}

	/** 毫秒数按格式显示 */
	public static String getMillisSecsDate(Object millis, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(String.valueOf(millis))));
	}

	/** "yyyy-MM-dd HH:mm:ss" 按格式显示 */
	public static String getFormatDate(String time, String pattern) {
		// An unparseable time becomes 0 through getTim, so the start of the epoch is formatted.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(getTim(time)));
	}

	/** "yyyy-MM-dd HH:mm:ss" 的毫秒数 */
	public static long getTim(String time) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/** "yyyy年MM月dd日 HH:mm" 的毫秒数 */
	public static long getTimess(String time) {
		try {
			return new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).parse(time).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	private static String dayText(Calendar calendar) {
		return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(calendar.getTime());
	}

	/** 今天：yyyy年MM月dd日 */
	public static String getDateString() {
		return dayText(Calendar.getInstance());
	}

	/** 入场当天：yyyy年MM月dd日 */
	public static String getDateString(int hour, int minute) {
		return getDateString();
	}

	/** 明天起的 333 天 */
	public static ArrayList<TimeBean> getYeardate() {
		return days(Calendar.getInstance(), 1, 333);
	}

	/** 明天起的 6 天 */
	public static ArrayList<TimeBean> getSixdate() {
		return days(Calendar.getInstance(), 1, 6);
	}

	/** 入场那天起的 7 天 */
	public static ArrayList<TimeBean> getSevendate(int year, int month, int day, int hour, int minute) {
		Calendar calendar = Calendar.getInstance();
		// month is 1-based here and is shifted to Calendar's 0-based month; seconds and
		// milliseconds keep the current time's values.
		calendar.set(year, month - 1, day, hour, minute);
		return days(calendar, 0, 7);
	}

	private static ArrayList<TimeBean> days(Calendar from, int first, int count) {
		ArrayList<TimeBean> list = new ArrayList<>();
		// Cloned so the caller's calendar isn't moved; adding days rolls the month and year, so
		// from 31 January with first 1 the list starts at 1 February.
		Calendar calendar = (Calendar) from.clone();
		calendar.add(Calendar.DAY_OF_MONTH, first);
		for (int i = 0; i < count; i++) {
			list.add(new TimeBean(dayText(calendar)));
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return list;
	}

	/** 全天的小时：00点 … 23点 */
	public static ArrayList<String> getHourData() {
		return hours(0);
	}

	/** 今天余下的小时 */
	public static ArrayList<String> getTodayHourData() {
		Calendar now = Calendar.getInstance();
		// Skips the current hour once its last slot has passed: at 14:52 the list runs from 15点 to
		// 23点, and from 23:50 on it is empty.
		return hours(now.get(Calendar.HOUR_OF_DAY) + (now.get(Calendar.MINUTE) >= 60 - MINUTE_STEP ? 1 : 0));
	}

	/** 入场时间之后的小时 */
	public static ArrayList<String> getLeftHourData(int hour, int minute) {
		// Same rule for a given time: a minute of 50 or more starts from the next hour.
		return hours(minute >= 60 - MINUTE_STEP ? hour + 1 : hour);
	}

	private static ArrayList<String> hours(int from) {
		ArrayList<String> list = new ArrayList<>();
		for (int h = from; h < 24; h++) {
			list.add(String.format(Locale.CHINA, "%02d点", h));
		}
		return list;
	}

	/** 每小时的分钟 */
	public static ArrayList<ArrayList<IPickerViewData>> getmD() {
		// afterMinute -1 lets slot 0 count, giving 24 lists of six slots each.
		return minutes(0, -1);
	}

	/** 今天余下的分钟：当前小时从当前分钟之后开始 */
	public static ArrayList<ArrayList<IPickerViewData>> getmD2() {
		Calendar now = Calendar.getInstance();
		return minutes(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
	}

	/** 入场时间之后的分钟 */
	public static ArrayList<ArrayList<IPickerViewData>> getLeftMinute(int hour, int minute) {
		return minutes(hour, minute);
	}

	private static ArrayList<ArrayList<IPickerViewData>> minutes(int fromHour, int afterMinute) {
		ArrayList<ArrayList<IPickerViewData>> list = new ArrayList<>();
		for (int h = fromHour; h < 24; h++) {
			ArrayList<IPickerViewData> items = new ArrayList<>();
			for (int m = 0; m < 60; m += MINUTE_STEP) {
				// The first hour keeps only slots after afterMinute, so 20 gives 30, 40 and 50;
				// later hours keep all six.
				if (h > fromHour || m > afterMinute) {
					items.add(new TimeBean(String.format(Locale.CHINA, "%02d分", m)));
				}
			}
			// Hours left with no slot are dropped. At 14:55 there is no list for 14, so index 0
			// matches 15点, the first entry of getTodayHourData.
			if (!items.isEmpty()) {
				list.add(items);
			}
		}
		return list;
	}
}
