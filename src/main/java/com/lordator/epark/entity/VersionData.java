/*
 * Version response wrapping one AppmanageInfoData, null until set and returned as stored.
 */
package com.lordator.epark.entity;

/**
 * 版本信息管理实体
 */
public class VersionData extends Data {

	private AppmanageInfoData appmanageInfo;

	public AppmanageInfoData getAppmanageInfo() {
		return appmanageInfo;
	}

	public void setAppmanageInfo(AppmanageInfoData appmanageInfo) {
		this.appmanageInfo = appmanageInfo;
	}

}
