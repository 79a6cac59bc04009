/*
 * Holds a seller category flag together with a list of SellerTypesData entries; the accessors
 * store and return both unchanged, with null before any setter call.
 */
package com.lordator.epark.entity.service;

import com.lordator.epark.entity.Data;

import java.util.List;

/**
 * @Description: 获取到的商户的类型响应
 */

public class StoreTypeData extends Data {
	private String keyFlag;//商户类别
	private List<SellerTypesData> sellerTypes;

	public String getKeyFlag() {
		return keyFlag;
	}

	public void setKeyFlag(String keyFlag) {
		this.keyFlag = keyFlag;
	}

	public List<SellerTypesData> getSellerTypes() {
		return sellerTypes;
	}

	public void setSellerTypes(List<SellerTypesData> sellerTypes) {
		this.sellerTypes = sellerTypes;
	}
}
