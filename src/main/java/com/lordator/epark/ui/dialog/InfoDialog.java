/*
 * Shows a one-button dialog whose title comes from the constructor or setTitleText and whose
 * button label comes from setNegativeText. onCreate inflates the layout, finds the views, attaches
 * the click listener and only then copies the stored strings into the views, so the text setters
 * take effect only if called before the dialog is first shown. A button click hands the dialog to
 * the registered listener, which decides whether to dismiss it.
 */
package com.lordator.epark.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lordator.epark.R;

public class InfoDialog extends Dialog implements
		View.OnClickListener {

	private TextView mNegativeButton;
	private Context mContext;
	private TextView mTitleTextView;
	private OnDialogListener mOnDialogListener;
	private String mNegative;
	private String mTitle;
	private String mText;

	public InfoDialog(Context context, String title) {
		super(context, R.style.dialog);
		mContext = context;
		mTitle = title;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_force_update);
		findView();
		setListener();
		initView();
		// Back key and outside touches cannot close the dialog, so the button's listener is the
		// only way out.
		setCancelable(false);
	}

	private void initView() {
		mTitleTextView.setText(mTitle);
		// With no label set beforehand, the button falls back to a fixed default text.
		if (null == mNegative) {
			mNegative = "确定";
		}
		mNegativeButton.setText(mNegative);
	}

	public void setTitleText(String title) {
		mTitle = title;
	}

	public void setNegativeText(String negative) {
		mNegative = negative;
	}

	private void setListener() {
		mNegativeButton.setOnClickListener(this);
	}

	private void findView() {
		mTitleTextView = (TextView) findViewById(R.id.content_tv);
		mNegativeButton = (TextView) findViewById(R.id.negative_btn);
	}

	public interface OnDialogListener {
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
		int resId = v.getId();
		// A listener must be registered before the button is clicked, since it is called here
		// without a null check.
		if (resId == R.id.negative_btn) {
			mOnDialogListener.onNegativeButton(this);
		}
	}

}
