package com.lordator.epark.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.lordator.epark.common.AppContext;
import com.lordator.epark.common.AppManager;
import com.lordator.epark.model.ReqListener;

import org.simple.eventbus.EventBus;

import butterknife.ButterKnife;

/**
 * Activity 基类：initLayout → ButterKnife 绑定 → initView → initData
 */
public abstract class BaseActivity extends FragmentActivity implements ReqListener {

	protected Context mContext;
	protected SharedPreferences mSharePref;
	protected ConnectivityManager mConnectManager;
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		AppManager.getInstance().addActivity(this);
		if (initLayout() != 0) {
			setContentView(initLayout());
		}
		ButterKnife.bind(this);
		EventBus.getDefault().register(this);
		initView(savedInstanceState);
		initData();
	}

	/** 布局，0 表示不设置 */
	protected int initLayout() {
		return 0;
	}

	protected void initView(Bundle savedInstanceState) {
	}

	protected void initData() {
	}

	@Override
	public void onSuccess(Object obj, int requestCode) {
	}

	@Override
	public void onFailure(int errorCode, String msg, int requestCode) {
		hideProgressBar();
	}

	/** 显示加载框 */
	public void showProgressBar(String message, boolean cancelable, boolean canceledOnTouchOutside) {
		if (isFinishing()) {
			return;
		}
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
		}
		mProgressDialog.setMessage(message);
		mProgressDialog.setCancelable(cancelable);
		mProgressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		mProgressDialog.show();
	}

	public void hideProgressBar() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		hideProgressBar();
		EventBus.getDefault().unregister(this);
		AppManager.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
