/*
 * Wraps a CountDownTimer that shows the remaining payment time as minutes and seconds. startTimer
 * must be called to begin, and a listener set before the end is notified when time runs out.
 */
package com.lordator.epark.common.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import java.util.Locale;

/**
 * 预约待支付的倒计时：在文字上显示剩余支付时间，结束后回调
 */
public class PayCountDownUtil {

	private final TextView mView;
	private final CountDownTimer mTimer;
	private OnFinishListener mOnFinishListener;

	/**
	 * @param leftMinute 剩余分钟数
	 * @param interval   刷新间隔秒数
	 */
	public PayCountDownUtil(TextView view, int leftMinute, int interval, Context context) {
		this.mView = view;
		// Negative minutes are clamped to zero, so the timer finishes at once; 15 minutes becomes
		// 900000 ms.
		mTimer = new CountDownTimer(Math.max(leftMinute, 0) * 60 * 1000L, interval * 1000L) {
			@Override
			public void onTick(long millisUntilFinished) {
				long seconds = Math.round(millisUntilFinished / 1000.0);
				// For example, 125000 ms rounds to 125 s and shows 02:05.
				mView.setText(String.format(Locale.CHINA, "剩余支付时间 %02d:%02d", seconds / 60, seconds % 60));
			}

			@Override
			public void onFinish() {
				mView.setText("支付已超时");
				if (mOnFinishListener != null) {
					mOnFinishListener.finish();
				}
			}
		};
	}

	public void startTimer() {
		mTimer.start();
	}

	public void setOnFinishListener(OnFinishListener onFinishListener) {
		this.mOnFinishListener = onFinishListener;
	}

	/**
	 * 倒计时结束的监听
	 */
	public interface OnFinishListener {
		void finish();
	}
}
