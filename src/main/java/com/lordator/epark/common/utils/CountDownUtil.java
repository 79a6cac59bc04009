/*
 * The button's text is captured at construction, so the button must already show its normal label
 * when this is created.
 */
package com.lordator.epark.common.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复原文字
 */
public class CountDownUtil extends CountDownTimer {

	private final TextView mView;
	private final CharSequence mOriginalText;

	/**
	 * @param countDownTime 倒计时总秒数
	 * @param interval      间隔秒数
	 */
	public CountDownUtil(TextView view, long countDownTime, long interval) {
		// Arguments are seconds and are converted to milliseconds, so 60 and 1 become 60000 and
		// 1000.
		super(countDownTime * 1000, interval * 1000);
		this.mView = view;
		this.mOriginalText = view.getText();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		mView.setEnabled(false);
		// Rounds rather than truncates because ticks arrive slightly under whole seconds; 59987 ms
		// shows 60.
		mView.setText(Math.round(millisUntilFinished / 1000.0) + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		mView.setEnabled(true);
		mView.setText(mOriginalText);
	}
}
