/*
 * Shows the app's version, checks the server for a newer one, and offers to dial the listed phone
 * number. initData posts a version request with this activity as callback, and onSuccess (request
 * code 130) sets the update button's visibility. The update button opens updateVersionOne, which
 * stores the download url and forced flag in fields and shows the update dialog. Its positive
 * button requests storage permissions under code 1009, and PermissionGen then calls doSomething or
 * doFailSomething. doSomething reads the stored fields to download the APK with a progress dialog
 * and install it.
 */
package com.lordator.epark.ui.activity.personal;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.plus.DownloadsManager;
import com.android.volley.plus.RequestParams;
import com.lordator.epark.R;
import com.lordator.epark.common.AppContext;
import com.lordator.epark.common.AppManager;
import com.lordator.epark.common.utils.CommUtils;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.entity.AppmanageInfoData;
import com.lordator.epark.entity.VersionData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.dialog.AlertDialog;
import com.lordator.epark.ui.dialog.QuitLoginDialog;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * @desc 关于我们
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener{

    private TextView mTitleTv;
    private ImageView mBackIv;
    private Button mUpdateBtn;
    private TextView mVersionCodeTv;
    private LinearLayout mPhoneLl;
    private TextView mPhoneTv;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        boundId();
        initOnClickListener();
        // The version text is "V" followed by what getAppVersionName returns for argument 1;
        // argument 0 is used elsewhere and cast to Integer for comparisons.
        mTitleTv.setText(getResources().getString(R.string.about_us));
        mVersionCodeTv.setText("V"+CommUtils.getAppVersionName(this, 1));
    }

    @Override
    protected void initData() {
        RequestParams params = new RequestParams();
        params.put("logonType", String.valueOf(1));
        params.put("versionCode", String.valueOf(CommUtils.getAppVersionName(AboutUsActivity.this, 0)));
        SendManage.postVersion(params, AboutUsActivity.this);
        // Sets an initial state from the app-wide AppContext.versionNum before the server answers;
        // onSuccess may override it later. For example, with versionNum 12 and an installed
        // version code of 11 the button shows, and with 11 it stays gone.
        if (AppContext.versionNum > (Integer) CommUtils.getAppVersionName(AboutUsActivity.this, 0)) {
            mUpdateBtn.setVisibility(View.VISIBLE);
        }else {
            mUpdateBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(Object resultData, int requestCode) {
        super.onSuccess(resultData, requestCode);
        hideProgressBar();
        switch (requestCode) {
            case 130:
                AppmanageInfoData appmanage = ((VersionData) resultData).getAppmanageInfo();
                // When the reply carries no app info, the button keeps whatever initData chose.
                if (appmanage != null) {
                    // The server's version code must be strictly greater than the installed one,
                    // so 12 against 11 shows the button and 12 against 12 hides it.
                    if (appmanage.getVersionCode() > (Integer) CommUtils.getAppVersionName(AboutUsActivity.this, 0)) {
                        mUpdateBtn.setVisibility(View.VISIBLE);
                    }else {
                        mUpdateBtn.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    @Override
    public void onFailure(int errorCode, String msg, int requestCode) {
        super.onFailure(errorCode, msg, requestCode);
        hideProgressBar();
    }

    private void boundId() {
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        mUpdateBtn = (Button) findViewById(R.id.at_once_update);
        mVersionCodeTv = (TextView) findViewById(R.id.version_code_tv);
        mPhoneLl = (LinearLayout) findViewById(R.id.phone_ll);
        mPhoneTv = (TextView) findViewById(R.id.phone_tv);
    }

    private void initOnClickListener() {
        mBackIv.setOnClickListener(this);
        mUpdateBtn.setOnClickListener(this);
        mPhoneLl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.at_once_update:
                // The update started from this screen is never forced (flag false), so the dialog
                // can be dismissed and the app keeps running.
                updateVersionOne(AppContext.update_url, "", false, AboutUsActivity.this);
                break;
            case R.id.phone_ll:
                /**
                 * 使用自定义的对话框 拨打电话
                 */
                final QuitLoginDialog dialog1 = new QuitLoginDialog(AboutUsActivity.this);
                // The labels are swapped against the callback names: the negative button reads
                // "确定" (confirm) and dials, while the positive button reads "取消" (cancel) and only
                // dismisses.
                dialog1.setNegativeText("确定");
                dialog1.setPositiveText("取消");
                dialog1.setTitleText("确定拨打电话 "+mPhoneTv.getText().toString()+" 吗");
                dialog1.setOnDialogListener(new QuitLoginDialog.OnDialogListener() {
                    @Override
                    public void onPositiveButton(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeButton(Dialog dialog) {
                        // ACTION_DIAL only opens the dialer with the number filled in and does not
                        // place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+mPhoneTv.getText().toString()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
                dialog1.show();
                break;
        }
    }
    /**
     * These fields carry the url and forced flag from the dialog to doSomething, because the
     * PermissionGen callback methods take no arguments.
     */
    private boolean updatedFlag;
    private String url;

    /**
     * 更新dilog
     *
     * @param url            版本地址
     * @param updateMessage  提示
     * @param updatedFlag    更新标识
     * @param mContext
     */

    public void updateVersionOne(String url, String updateMessage, boolean updatedFlag, Activity mContext) {
        // The fields must be set before the dialog is shown, since doSomething reads them after
        // the permission result arrives.
        this.updatedFlag = updatedFlag;
        this.url = url;
        AppContext.getInstance().setIsUpdateFlag(true);
        final AlertDialog mAlertDialog = new AlertDialog(this);
        // A forced update installs a key listener and turns off cancel on back and on outside
        // touch, so the dialog can be left only through its buttons.
        if (updatedFlag) {
            mAlertDialog.setOnKeyListener(mKeyDialogListener);
        }
        mAlertDialog.setTitleText(getResources().getString(
                R.string.has_new_version));
        mAlertDialog.setMessageText("");
        mAlertDialog.setPositiveText(getResources().getString(
                R.string.update_now));
        mAlertDialog.setCanceledOnTouchOutside(!updatedFlag);
        mAlertDialog.setCancelable(!updatedFlag);
        mAlertDialog.setOnDialogListener(new AlertDialog.OnDialogListener() {
            @Override
            public void onPositiveButton() {
                mAlertDialog.dismiss();
                // Results for request code 1009 are dispatched to the methods annotated with that
                // code on the activity passed in, which is this activity when called from onClick.
                PermissionGen.with(mContext)
                        .addRequestCode(1009) // 请求码
                        .permissions(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                        .request();

            }

            @Override
            public void onNegativeButton() {
                // Only a forced update exits the app on the negative button; otherwise the
                // callback does nothing further.
                if (updatedFlag) {
                    AppManager.getInstance().exitApp();
                }
            }
        });
        if (updatedFlag) {
            mAlertDialog.setNegativeText(getResources().getString(
                    R.string.exit));
        } else {
            mAlertDialog.setNegativeText(getResources().getString(
                    R.string.not_now));
        }
        mAlertDialog.show();
    }

    @PermissionFail(requestCode = 1009)
    public void doFailSomething() {
        ViewUtils.showShortToast(getString(R.string.permission_write_read_external_storage)).show();
    }

    /**
     * Runs after both storage permissions are granted and downloads to the file name "wts.apk"
     * from the url stored by updateVersionOne.
     */
    @PermissionSuccess(requestCode = 1009)
    public void doSomething() {
        // downloadProgress runs before the download begins, because the callbacks below update and
        // dismiss mTipProgressDialog.
        downloadProgress(updatedFlag);
        DownloadsManager.getInstance().downLoadApk(this, url, "wts.apk", new DownloadsManager.ProgressListener() {
            @Override
            public void onProgress(long soFarBytes, long totalBytes) {
                // Percent done as a float, for example 2,500,000 of 10,000,000 bytes gives 25.0
                // and the dialog shows 25. If totalBytes is zero, the int cast turns NaN into 0
                // and infinity into Integer.MAX_VALUE.
                final double ePar = (float)(soFarBytes * 100) / totalBytes;
                // The progress update is posted through runOnUiThread so the dialog is touched
                // only on the UI thread.
                runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                mTipProgressDialog.setProgress((int) ePar);
                            }
                        }
                );
            }

            @Override
            public void downloadFinish(String downloadPath) {
                // The forced flag is passed on to the install step along with the saved file path.
                doInstall(downloadPath, updatedFlag);
                mTipProgressDialog.dismiss();
            }

            @Override
            public void downloadFailure() {
                mTipProgressDialog.dismiss();
                ViewUtils.showShortToast(getString(R.string.update_fail));
            }
        });
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_about_us;
    }

}
