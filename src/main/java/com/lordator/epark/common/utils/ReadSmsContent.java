/*
 * Fills a verification-code field from incoming SMS. The class is registered as a ContentObserver,
 * and each change notification queries the newest inbox message. It extracts the first standalone
 * run of four to six digits and writes it into the EditText on the UI thread, with the cursor
 * placed at the end.
 */
package com.lordator.epark.common.utils;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 监听短信，读取最新一条短信中的验证码（4-6位数字）填入输入框
 */
public class ReadSmsContent extends ContentObserver {

	private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");
	/**
	 * The lookarounds reject digits inside longer numbers: in "code 12345, ref 98765432" only
	 * 12345 matches.
	 */
	private static final Pattern CODE_PATTERN = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");

	private final Activity mActivity;
	private final EditText mCodeEdt;

	public ReadSmsContent(Handler handler, Activity activity, EditText codeEdt) {
		super(handler);
		this.mActivity = activity;
		this.mCodeEdt = codeEdt;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		String body = null;
		Cursor cursor = null;
		try {
			// Sorting by date descending makes the first row the newest message; only the body
			// column is requested.
			cursor = mActivity.getContentResolver().query(SMS_INBOX, new String[]{"body"}, null, null, "date desc");
			if (cursor != null && cursor.moveToFirst()) {
				body = cursor.getString(cursor.getColumnIndex("body"));
			}
		} catch (Exception e) {// 没有读短信权限等
			return;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// onChange runs on whichever thread the Handler belongs to, so the EditText is updated
		// through runOnUiThread.
		final String code = getCode(body);
		if (code != null) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mCodeEdt.setText(code);
					// Places the cursor after the code so any further typing appends to it.
					mCodeEdt.setSelection(code.length());
				}
			});
		}
	}

	/**
	 * 从短信内容中取出验证码，没有时返回null
	 */
	private static String getCode(String body) {
		if (body == null) {
			return null;
		}
		Matcher matcher = CODE_PATTERN.matcher(body);
		return matcher.find() ? matcher.group() : null;
	}
}
