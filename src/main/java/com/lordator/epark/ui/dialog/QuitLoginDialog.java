/*
 * Shows a two-button dialog with a title and positive and negative labels, all supplied through
 * setters before showing. onCreate inflates the layout, finds the three views, makes this dialog
 * the click listener of both buttons and then writes the stored strings into the views, so setters
 * called after the first show change nothing on screen. Each click is routed by view id to the
 * matching listener callback, which receives the dialog and handles dismissal itself.
 */
package com.lordator.epark.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lordator.epark.R;

/**
 * 退出登录对话框
 */
public class QuitLoginDialog extends Dialog implements
		View.OnClickListener {

	private TextView mPositiveButton;
	private TextView mNegativeButton;
	private Context mContext;
	private TextView mTitleTextView;
	private OnDialogListener mOnDialogListener;
	private String mPositive;
	private String mNegative;
	private String mTitle;



	public QuitLoginDialog(Context context) {
		super(context, R.style.dialog);
		mContext = context;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_quit_login);
		findView();
		setListener();
		initView();
	}

	/**
	 * No defaults are applied here: any text not set beforehand reaches its view as null.
	 */
	private void initView() {
		mTitleTextView.setText(mTitle);
		mPositiveButton.setText(mPositive);
		mNegativeButton.setText(mNegative);
	}

	public void setTitleText(String title) {
		mTitle = title;
	}
	

	public void setPositiveText(String positive) {
		mPositive = positive;
	}

	public void setNegativeText(String negative) {
		mNegative = negative;
	}

	private void setListener() {
		mPositiveButton.setOnClickListener(this);
		mNegativeButton.setOnClickListener(this);
	}

	private void findView() {
		mTitleTextView = (TextView) findViewById(R.id.content_tv);
		mPositiveButton = (TextView) findViewById(R.id.positive_btn);
		mNegativeButton = (TextView) findViewById(R.id.negative_btn);
	}

	public interface OnDialogListener {
		void onPositiveButton(Dialog dialog);

		void onNegativeButton(Dialog dialog);
	}

	/**
	 * 设置对话框监听接口
	 */
	public void setOnDialogListener(OnDialogListener listener) {
		mOnDialogListener = listener;
	}

	@Override
	public void onClick(View v) {
		// A listener must be registered before either button is clicked, as both branches call it
		// without a null check.
		int resId = v.getId();
		if (resId == R.id.positive_btn) {
			mOnDialogListener.onPositiveButton(this);
		} else if (resId == R.id.negative_btn) {
			mOnDialogListener.onNegativeButton(this);
		}
	}

}
