/*
 * Account entity that adds a province string and an image path string to the persistent,
 * serializable Data base.
 */
package com.lordator.epark.entity;

/**
 * 表示账户信息的类
 */
public class AccountData extends Data{


	private static final long serialVersionUID = 1L;
	//户籍地址需要转化为 省市区
	private String addressProvince;

	//路径转化为string
	private String imgPathUrl;

	public String getAddressProvince() {
		return addressProvince;
	}

	public void setAddressProvince(String addressProvince) {
		this.addressProvince = addressProvince;
	}

	public String getImgPathUrl() {
		return imgPathUrl;
	}

	public void setImgPathUrl(String imgPathUrl) {
		this.imgPathUrl = imgPathUrl;
	}
}
