package com.lordator.epark.entity.service;

import com.lordator.epark.entity.Data;

/**
 * Pairs one seller attribute's id with its name as plain strings; the accessors store and return
 * them unchanged, null until set.
 */
public class SellerAttrData extends Data {
	private String atrrName;//商户属性详细名称
	private String atrrId;//商户属性详细id

	public String getAtrrName() {
		return atrrName;
	}

	public void setAtrrName(String atrrName) {
		this.atrrName = atrrName;
	}

	public String getAtrrId() {
		return atrrId;
	}

	public void setAtrrId(String atrrId) {
		this.atrrId = atrrId;
	}
}
