/*
 * Hosts the app's three bottom tabs and runs two server checks at start. initData asks for the
 * latest version and for a device lookup by Android ID. onSuccess routes the replies by request
 * code: 130 may open the update dialog, and 306 may show a red-packet popup whose receive action
 * posts 331. updateVersionOne stores url and updatedFlag. doSomething reads them to download the
 * APK with a progress dialog, install it and, for logged-in users, record the update. Back presses
 * go to the selected fragment first.
 */
package com.lordator.epark.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTabHost;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.plus.DownloadsManager;
import com.android.volley.plus.RequestParams;
import com.lordator.epark.R;
import com.lordator.epark.common.AppContext;
import com.lordator.epark.common.AppManager;
import com.lordator.epark.common.constant.AppConfig;
import com.lordator.epark.common.utils.CommUtils;
import com.lordator.epark.common.utils.GsonImpl;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.entity.AppmanageInfoData;
import com.lordator.epark.entity.Newpark.NearbyParking_IMEI;
import com.lordator.epark.entity.Newpark.NearbyParking_red;
import com.lordator.epark.entity.VersionData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;
import com.lordator.epark.ui.BaseFragment;
import com.lordator.epark.ui.adapter.Parkingspace_firstAdapter;
import com.lordator.epark.ui.dialog.AlertDialog;
import com.lordator.epark.ui.fragment.ParkingHomeFragment;
import com.lordator.epark.ui.fragment.PersonalFragment;
import com.lordator.epark.ui.fragment.ServiceFragment;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionSuccess;

public class HomeActivity extends BaseActivity implements BaseFragment.BackHandleInterface {

    @BindView(android.R.id.tabhost)
    FragmentTabHost mTabHost;
    @BindView(android.R.id.tabs)
    TabWidget mTabWidget;
    /**
     * Set through setSelectedFragment; onBackPressed asks this fragment first.
     */
    private BaseFragment mBaseFragment;
    private FragmentManager mFragmentManager;
    /**
     * Created only when reply 306 reports an unused red packet; reply 331 dismisses it.
     */
    Parkingspace_firstAdapter firstAdapter;
    @BindView(R.id.main_fl)
    FrameLayout mainFl;
    /**
     * Shared by updateVersionOne, which sets it, and doSomething, which downloads from it. It must
     * be set before any download starts.
     */
    private String url;
    private boolean updatedFlag;

    /**
     * Request code used by verifyStoragePermissions, separate from 1007 used by the PermissionGen
     * callbacks.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    @Override
    protected int initLayout() {
        return R.layout.activity_home;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mFragmentManager = getSupportFragmentManager();
        // setup must come before addTab. Each tab's tag becomes the tag of its fragment, which
        // getCurrentFragment looks up.
        mTabHost.setup(this, mFragmentManager, android.R.id.tabcontent);
        mTabHost.addTab(buildTabSpec("1", R.string.tab_one, R.drawable.tab_park_icon), ParkingHomeFragment.class, null);
        mTabHost.addTab(buildTabSpec("2", R.string.tab_two, R.drawable.tab_order_manage_icon), ServiceFragment.class, null);
        mTabHost.addTab(buildTabSpec("3", R.string.tab_three, R.drawable.tab_person_center_icon), PersonalFragment.class, null);
        // Tag "1" opens the parking tab first.
        mTabHost.setCurrentTabByTag("1");
        mTabHost.getTabWidget().getChildAt(1).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        // An isShowDialog extra of "0" skips both the update check and the red-packet lookup; null
        // or any other value runs both.
        String isShowDialog = getIntent().getStringExtra("isShowDialog");
        if (isShowDialog != null && isShowDialog.equals("0")) {
            return;
        }
        //每次都需要检查更新,得到最新的版本和下载地址
        RequestParams params = new RequestParams();
        params.put("logonType", String.valueOf(1));
        params.put("versionCode", (String.valueOf(CommUtils.getAppVersionName(this, 0))));
        SendManage.postVersion(params, this);
        RequestParams imeiParams = new RequestParams();
        // The Android ID is sent under the key imei.
        imeiParams.put("imei", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        imeiParams.put("token", PersistentUtil.getToken(getApplicationContext()));
        SendManage.getNearbyParkingIMEI(imeiParams, this);
    }

    /**
     * Reports the newly installed version. Called only after a download finishes and login data is
     * stored.
     */
    private void addUpdateRecord() {
        RequestParams params = new RequestParams();
        params.put("token", PersistentUtil.loadToken(this));
        params.put("appVersion", String.valueOf(CommUtils.getAppVersionName(this, 1)));
        params.put("appCode", String.valueOf(CommUtils.getAppVersionName(this, 0)));
        SendManage.addRecord(params, this);
    }

    //领取红包的请求参数
    private void getReceive() {

        // Sent when the popup's receive action fires; the reply is handled as 331.
        RequestParams params = new RequestParams();
        params.put("userId", PersistentUtil.getUserId(getApplicationContext()));
        params.put("token", PersistentUtil.getToken(getApplicationContext()));
        SendManage.getRedPacket(params, this);
    }

    public void onSuccess(Object data, int requestCode) {
        super.onSuccess(data, requestCode);
        switch (requestCode) {
            case 331:

                // Replies 331 and 306 arrive as JSON text parsed with GsonImpl, while 130 arrives
                // already as a VersionData object.
                NearbyParking_red imei = GsonImpl.get().toObject(data.toString(), NearbyParking_red.class);
                // returnCode 1 leaves the popup open and sends the user to log in. Code 0, or any
                // other code, closes it; other codes also show the server's message.
                if (imei.getError().getReturnCode() == 1) {

                    Toast.makeText(getApplicationContext(), "请登录，登录后即可领取红包", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else if (imei.getError().getReturnCode() == 0) {
                    Toast.makeText(getApplicationContext(), "红包已领取，请到我的钱包页面查看余额", Toast.LENGTH_LONG).show();
                    firstAdapter.dismiss();
                } else {
                    Toast.makeText(getApplicationContext(), imei.getError().getReturnUserMessage(), Toast.LENGTH_LONG).show();
                    firstAdapter.dismiss();
                }
                break;
            case 130:
                AppmanageInfoData appmanageInfo = ((VersionData) data).getAppmanageInfo();
                if (appmanageInfo != null) {
                    // The store path is appended to SERVER_HOST and saved in AppContext along with
                    // the server's version code.
                    this.url = AppConfig.SERVER_HOST + appmanageInfo.getAppStore();
                    AppContext.versionNum = appmanageInfo.getVersionCode();
                    AppContext.update_url = this.url;
                    // The dialog appears only when the server's versionCode is strictly greater,
                    // e.g. 12 against a local 11; equal codes show nothing. knowledgeContent 1
                    // marks the update as forced.
                    if (appmanageInfo.getVersionCode() > (int) CommUtils.getAppVersionName(this, 0)) {
                        if (appmanageInfo.getKnowledgeContent() == 1) {
                            updatedFlag = true;
                        } else {
                            updatedFlag = false;
                        }
                        updateVersionOne(url, "", updatedFlag, this);
                    }
                }
                break;
            case 306:
                NearbyParking_IMEI imei1 = GsonImpl.get().toObject(data.toString(), NearbyParking_IMEI.class);
                if (imei1.getError().getReturnCode() == 0) {
                    // The userId is stored before the red-packet check, so getReceive can send it.
                    PersistentUtil.setUserId(getApplicationContext(), imei1.getData().getUserId());
                    // isRedUse 1 shows the popup centred over mainFl with the server's amount. It
                    // is focusable, and tapping outside closes it.
                    if (imei1.getData().getIsRedUse() == 1) {
                        firstAdapter = new Parkingspace_firstAdapter(HomeActivity.this, imei1.getData().getRedAmount());
                        firstAdapter.setFocusable(true);
                        firstAdapter.setOutsideTouchable(true);
                        firstAdapter.showAtLocation(mainFl, Gravity.CENTER, 0, 0);
                        //点击接收红包
                        firstAdapter.setOnReceiveListener(() -> getReceive());
                    }
                }
                break;
        }
    }

    private DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                AppManager.getInstance().exitApp();
                return true;
            } else {
                return false;
            }

        }
    };

    /**
     * The fields are set first because doSomething reads them, not these parameters. A forced
     * update attaches mKeyDialogListener, blocks cancelling by touch or back, and turns the
     * negative button into exit. An optional update can be dismissed or put off.
     */
    public void updateVersionOne(String UpdateUrl, String updateContent, final boolean updatedFlag, Activity context) {
        this.updatedFlag = updatedFlag;
        url = UpdateUrl;
        AppContext.getInstance().setIsUpdateFlag(true);
        AlertDialog mAlertDialog = new AlertDialog(this);
        if (updatedFlag) {
            mAlertDialog.setOnKeyListener(mKeyDialogListener);
        }
        mAlertDialog.setTitleText(getResources().getString(R.string.has_new_version));
        mAlertDialog.setMessageText("");
        mAlertDialog.setPositiveText(getResources().getString(R.string.update_now));

        mAlertDialog.setCanceledOnTouchOutside(!updatedFlag);
        mAlertDialog.setCancelable(!updatedFlag);
        mAlertDialog.setOnDialogListener(new AlertDialog.OnDialogListener() {

            @Override
            public void onPositiveButton() {
                // Write permission is checked by package name. Without it, the dialog stays open
                // and only a toast appears.
                boolean hasPermissionSu = (getPackageManager().checkPermission(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        "com.lordator.epark") == PackageManager.PERMISSION_GRANTED);
                if (hasPermissionSu) {
                    mAlertDialog.dismiss();
                    // doSomething is called directly here, not through PermissionGen.
                    doSomething();
                } else {
                    //缺少读写SD卡权限，请重启设备打开该权限
                    ViewUtils.showShortToast("缺少读写SD卡权限，请重启设备打开该权限");
                }
            }

            @Override
            public void onNegativeButton() {
                if (updatedFlag) {
                    AppManager.getInstance().exitApp();
                }
            }
        });
        if (updatedFlag) {
            mAlertDialog.setNegativeText(getResources().getString(R.string.exit));
        } else {
            mAlertDialog.setNegativeText(getResources().getString(R.string.not_now));
        }
        mAlertDialog.show();
    }

    //请求Sdk Card读取权限
    public void verifyStoragePermissions() {
        // Only WRITE is checked, but READ and WRITE are both requested, under code 1.
        try {
            // 检测是否有写的权限
            int permission = ActivityCompat.checkSelfPermission(this,
                    "android.permission.WRITE_EXTERNAL_STORAGE");
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有写SdCard的权限,去申请写SdCard的权限
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE,
                        REQUEST_EXTERNAL_STORAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @PermissionFail(requestCode = 1007)
    public void doFailSomething() {
        //缺少读写SD卡权限
        ViewUtils.showShortToast(getString(R.string.permission_write_read_external_storage)).show();
    }

    @PermissionSuccess(requestCode = 1007)
    public void doSomething() {
        // 显示进度框
        downloadProgress(updatedFlag);

        // The APK is saved as wts.apk; the listener feeds the progress dialog opened by
        // downloadProgress.
        DownloadsManager.getInstance().downLoadApk(mContext, url, "wts.apk", new DownloadsManager.ProgressListener() {
            @Override
            public void onProgress(long bytesRead, long contentLength) {
                // Example: 2,500,000 of 10,000,000 bytes gives 25.0, shown as 25. A contentLength
                // of 0 gives Infinity or NaN, which the int cast turns into Integer.MAX_VALUE or
                // 0.
                final double percent = (float) (bytesRead * 100L) / contentLength;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //设置进度条里面的值
                        mTipProgressDialog.setProgress((int) percent);
                    }
                });
            }

            @Override
            public void downloadFinish(String path) {
                // Installation starts before the progress dialog closes. The update is recorded
                // only when login data is stored.
                doInstall(path, updatedFlag);
                mTipProgressDialog.dismiss();

                Object loginData = PersistentUtil.loadLoginData(HomeActivity.this);
                if (loginData != null) {
                    addUpdateRecord();
                }
            }

            @Override
            public void downloadFailure() {
                ViewUtils.showShortToast(getString(R.string.update_fail));
                // For a forced update the dialog opens again with the same URL, leaving only retry
                // or exit.
                runOnUiThread(() -> {
                    mTipProgressDialog.dismiss();
                    if (updatedFlag) {
                        updateVersionOne(url, "", updatedFlag, HomeActivity.this);
                    }
                });
            }
        });
    }

    @Override
    public void onFailure(int errorCode, String message, int requestCode) {
    }

    public Fragment getCurrentFragment() {
        // FragmentTabHost attaches each tab's fragment under the tab's tag, so the current tag
        // finds the visible fragment.
        return getSupportFragmentManager().findFragmentByTag(mTabHost.getCurrentTabTag());
    }

    private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon) {
        // Inflated without a parent; setIndicator places it in the tab widget.
        final View tabIndicator = mInflater.inflate(R.layout.layout_tab_indicator_bottom, null);
        final TextView title = tabIndicator.findViewById(R.id.tab_title);
        final ImageView icon = tabIndicator.findViewById(R.id.tab_icon);
        title.setText(getString(resLabel));
        icon.setImageDrawable(getResources().getDrawable(resIcon));
        return mTabHost.newTabSpec(tag).setIndicator(tabIndicator);
    }

    @Override
    public void onBackPressed() {
        // If the fragment does not consume the press, a back-stack entry is popped. Only an empty
        // back stack reaches the default behaviour.
        if (mBaseFragment == null || !mBaseFragment.onBackPressed()) {
            if (mFragmentManager.getBackStackEntryCount() == 0) {
                super.onBackPressed();
            } else {
                mFragmentManager.popBackStack();
            }
        }
    }

    @Override
    public void setSelectedFragment(BaseFragment selectedFragment) {
        this.mBaseFragment = selectedFragment;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is passed to CommUtils.exitBy2Click. Returning false for every key skips the
            // base class's key handling.
            CommUtils.exitBy2Click(HomeActivity.this);
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields after super.onCreate, then asks for storage permissions if
        // writing is not already granted.
        ButterKnife.bind(this);
        //检查权限
        verifyStoragePermissions();
    }
}
