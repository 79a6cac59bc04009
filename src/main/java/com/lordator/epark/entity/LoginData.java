/*
 * Login result holding one nested UserInfoData, null until set.
 */
package com.lordator.epark.entity;

/**
 * 登录实体
 */
public class LoginData extends Data {

	private UserInfoData userInfo;

	public UserInfoData getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfoData userInfo) {
		this.userInfo = userInfo;
	}

}
