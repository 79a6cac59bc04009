/*
 * Runs the launch splash screen. It first records which of three map apps are installed, both in
 * AppContext and in persisted storage. After a short delay it routes by network state and the
 * welcome flag. With network, it opens the home screen if the welcome flag is set, or the guide
 * screen otherwise, setting the flag as it goes. Without network, it shows a toast and opens the
 * system wireless settings. The splash closes in every branch.
 */
package com.lordator.epark.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.android.volley.plus.RequestParams;
import com.lordator.epark.R;
import com.lordator.epark.common.AppContext;
import com.lordator.epark.common.utils.CommUtils;
import com.lordator.epark.common.utils.PersistentUtil;
import com.lordator.epark.common.utils.SharedUtils;
import com.lordator.epark.common.utils.ViewUtils;
import com.lordator.epark.entity.AccountData;
import com.lordator.epark.model.SendManage;
import com.lordator.epark.ui.BaseActivity;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity{
	private Handler handler = new Handler();
	private Context mContext;// 上下文信息
	/**
	 * The only message kind splashHandler acts on; any other what value is ignored.
	 */
	private final static int SPLASH_MSG_WAIT = 100;// 指示全局唯一的一个消息

	@Override
	protected void initView(Bundle savedInstanceState) {
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		mContext = AppContext.getInstance().getContext();
		mSharePref = AppContext.getInstance().getSharePref();
		mConnectManager = AppContext.getInstance().getConnectManager();
		isMapList();
		// splashHandler is a field initializer, so it already exists when initView runs even
		// though it is declared below. Routing happens about 10 ms plus 800 ms after start.
		splashHandler.postDelayed(new Runnable() {
			public void run() {
				initSplash();
			}
		}, 10);
	}

	// for splash msg
	private Handler splashHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == SPLASH_MSG_WAIT) {
				if (CommUtils.isNetworkAvailable(mContext)) {
					// On first launch the guide opens and the flag is set right after, so later
					// launches with network go straight home.
					if (SharedUtils.isShowWelcomeFlag(getBaseContext())) {// 跳转至首页
						startActivity(new Intent(SplashActivity.this,
								HomeActivity.class));
						finish();
					} else {// 跳转至引导页
						startActivity(new Intent(SplashActivity.this,
								GuideActivity.class));
						finish();
						SharedUtils.putWelcomeFlag(getBaseContext(),
								true);
					}
				} else {
					// Without network the splash closes and only the wireless settings screen
					// remains, so the app must be launched again.
					ViewUtils.showShortToast(R.string.net_status_fail);
					// 跳转至无线网络设置
					Intent intent = new Intent(
							android.provider.Settings.ACTION_WIRELESS_SETTINGS);
					startActivity(intent);
					finish();
				}
			}
		}
	};

	public void initSplash() {
		splashHandler.sendEmptyMessageDelayed(SPLASH_MSG_WAIT, 800);
	}

	private void checkAccount() {
		AccountData accountData = new AccountData();

		RequestParams params = new RequestParams();
		params.put("logonName", "13800000000");
		params.put("logonPasswd", "PASSWORD_PLACEHOLDER");
		params.put("logonType", "1");
		params.put("deviceToken", "111");
		params.put("versionCode", "97");
		SendManage.postLogin(params, this);
	}

	private void toMain() {
		startActivity(new Intent(this, HomeActivity.class));
		finish();
	}

	private void toLogin() {
		finish();
	}

	@Override
	public void onSuccess(Object response, int aationID) {
		super.onSuccess(response, aationID);
		switch (aationID) {
		 case 104:
			 AccountData data=(AccountData)response;
			break;
		 default:
			break;
		}

	}

	@Override
	public void onFailure(int errorCode, String erroMsg, int aationID) {
	}
	
	public void isMapList() {
		AppContext.isBaiduMap=CommUtils.isAppInstalledPage(this,
                "com.baidu.BaiduMap");// 百度地图
		AppContext.isGaodMap=CommUtils.isAppInstalledPage(this,
                "com.autonavi.minimap");// 高德地图
		AppContext.isTencentMap=CommUtils.isAppInstalledPage(
				this, "com.tencent.map");// 腾讯地图
		// The flags are persisted as one array in the order Baidu, Gaode, Tencent.
		boolean []list={AppContext.isBaiduMap,AppContext.isGaodMap,AppContext.isTencentMap};
		PersistentUtil.saveMapView(this, list );
		
	}

	@Override
	protected int initLayout() {
		return R.layout.activity_splash;
	}


}
