/*
 * Update-version entity holding store, version name, a float version code and update content, all
 * plain fields with accessors.
 */
package com.lordator.epark.entity;

/**
 * 版本信息实体，即更新版本信息
 */
public class AppmanageInfoData extends Data {

	private String appStore; // 应用商店
	private String appVersion; // 版本号
	private float versionCode;// 版本编号
	/**
	 * Stored as an int, so the update content arrives as a number, not as text.
	 */
	private int knowledgeContent; // 版本更新内容

	public String getAppStore() {
		return appStore;
	}

	public void setAppStore(String appStore) {
		this.appStore = appStore;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public float getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(float versionCode) {
		this.versionCode = versionCode;
	}

	public int getKnowledgeContent() {
		return knowledgeContent;
	}

	public void setKnowledgeContent(int knowledgeContent) {
		this.knowledgeContent = knowledgeContent;
	}

}
