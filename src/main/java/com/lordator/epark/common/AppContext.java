/*
 * Application subclass that records itself as a static singleton on creation. It holds the private
 * preferences, the connectivity service and static state shared across screens, and it initializes
 * the Volley manager.
 */
package com.lordator.epark.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.lordator.epark.common.net.VolleyManager;

/**
 * 应用全局上下文
 */
public class AppContext extends Application {

	/**
	 * Null until onCreate runs, so getInstance cannot be relied on before the application is
	 * created.
	 */
	private static AppContext instance;

	/** 当前位置（纬度、经度） */
	public static double Lat;
	public static double Lon;
	/** 拍照图片的保存路径 */
	public static String FilePath;
	/** 停车首页当前页：0 地图，1 列表 */
	public static int nowPage;
	/** 已安装的地图 */
	public static boolean isBaiduMap;
	public static boolean isGaodMap;
	public static boolean isTencentMap;
	public static String isShow = "0";
	/** 服务器上的最新版本号与下载地址 */
	public static float versionNum;
	public static String update_url;
	/** 友盟设备 token */
	public static String UMtoken = "";

	private SharedPreferences mSharePref;
	private ConnectivityManager mConnectManager;
	private boolean isUpdateFlag;

	public static AppContext getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Every caller of getSharePref shares this one preferences file, named epark and opened in
		// private mode.
		mSharePref = getSharedPreferences("epark", Context.MODE_PRIVATE);
		mConnectManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		VolleyManager.getInstance().init(this);
	}

	public Context getContext() {
		return getApplicationContext();
	}

	public SharedPreferences getSharePref() {
		return mSharePref;
	}

	public ConnectivityManager getConnectManager() {
		return mConnectManager;
	}

	/** 是否已开始下载更新 */
	public void setIsUpdateFlag(boolean isUpdateFlag) {
		this.isUpdateFlag = isUpdateFlag;
	}
}
