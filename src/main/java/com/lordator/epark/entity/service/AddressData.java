/*
 * Wraps a list of ListData entries, one per nearby business area with its coupons.
 */
package com.lordator.epark.entity.service;

import com.lordator.epark.entity.Data;

import java.util.List;

/**
 * @Description:附近商圈
 */
public class AddressData extends Data {

	private List<ListData> list;

	public List<ListData> getList() {
		return list;
	}

	public void setList(List<ListData> list) {
		this.list = list;
	}
}
