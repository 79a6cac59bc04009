/*
 * Base screen for the app's activities, tracked in AppManager from onCreate until onDestroy and
 * registered on the EventBus over the same span so events can reach it. It acts as a ReqListener
 * whose failure callback hides the shared loading dialog, and gives subclasses the app-update
 * helpers: a percentage download dialog, an APK install through a FileProvider URI, and a back-key
 * listener that exits the whole app while a forced update is shown. Optional double-press-to-leave
 * handling and a decimal trimming helper complete it.
 */
package com.lordator.epark.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.lordator.epark.common.AppContext;
import com.lordator.epark.common.AppManager;
import com.lordator.epark.model.ReqListener;

import org.simple.eventbus.EventBus;

import java.io.File;

import butterknife.ButterKnife;

/**
 * Activity 基类：initLayout → ButterKnife 绑定 → initView → initData
 */
public abstract class BaseActivity extends FragmentActivity implements ReqListener {

	protected Context mContext;
	protected SharedPreferences mSharePref;
	protected ConnectivityManager mConnectManager;
	protected LayoutInflater mInflater;
	/** 下载更新的进度框 */
	protected ProgressDialog mTipProgressDialog;
	private ProgressDialog mProgressDialog;
	private boolean mDoubleClickExit;
	private long mExitTime;

	/** 强制更新时，返回键退出应用 */
	protected DialogInterface.OnKeyListener mKeyDialogListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Only the first back event of a press (repeat count 0) exits; held-key repeats and
			// other keys return false and get the dialog's default handling.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				AppManager.getInstance().exitApp();
				return true;
			}
			return false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mInflater = LayoutInflater.from(this);
		AppManager.getInstance().addActivity(this);
		// A subclass returning 0 must set its own content view, since ButterKnife.bind runs next
		// on whatever view exists and initView may use bound fields only after it.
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
		// One dialog is created lazily and reused, so repeated calls update its message and flags
		// instead of stacking windows; the isFinishing check keeps it off a closing activity.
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

	/** 显示下载进度，强制更新时不可取消 */
	protected void downloadProgress(boolean force) {
		// A fresh dialog replaces the field on each call; max 100 means callers report progress as
		// a percentage.
		mTipProgressDialog = new ProgressDialog(this);
		mTipProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mTipProgressDialog.setMax(100);
		mTipProgressDialog.setCancelable(!force);
		mTipProgressDialog.setCanceledOnTouchOutside(false);
		mTipProgressDialog.show();
	}

	/** 安装下载好的 apk，强制更新时关闭应用 */
	protected void doInstall(String path, boolean force) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// getUriForFile throws unless this authority matches a declared FileProvider and the file
		// lies under its configured paths.
		Uri apk = FileProvider.getUriForFile(this, "com.lordator.epark.fileProvider", new File(path));
		intent.setDataAndType(apk, "application/vnd.android.package-archive");
		// The read grant lets the installer open the content URI.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(intent);
		if (force) {
			AppManager.getInstance().exitApp();
		}
	}

	/** 两秒内按两次返回键才关闭本页 */
	protected void bindDoubleClickExit() {
		mDoubleClickExit = true;
	}

	@Override
	public void onBackPressed() {
		// mExitTime starts at 0, so the first press always toasts; presses at 10 000 and 11 500 ms
		// give 1 500 ≤ 2000, so the second one closes the screen. Without bindDoubleClickExit
		// every press goes straight to super.
		if (mDoubleClickExit && System.currentTimeMillis() - mExitTime > 2000) {
			Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
			mExitTime = System.currentTimeMillis();
			return;
		}
		super.onBackPressed();
	}

	/** 去掉小数末尾的 0 和小数点：2.50 → 2.5，3.0 → 3 */
	protected String subZeroAndDot(String number) {
		// indexOf > 0 skips strings with no dot or a leading dot; zeros are stripped first, then a
		// bare trailing dot: "3.0" → "3." → "3", while "100" keeps its zeros. A null number throws
		// NullPointerException.
		if (number.indexOf('.') > 0) {
			number = number.replaceAll("0+$", "").replaceAll("\\.$", "");
		}
		return number;
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed while the window still exists, then both registrations from
		// onCreate are undone.
		hideProgressBar();
		EventBus.getDefault().unregister(this);
		AppManager.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
