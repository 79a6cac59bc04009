/*
 * Wraps the user's order list as one list of OrderData entries; the setter keeps the given list
 * reference rather than a copy.
 */
package com.lordator.epark.entity.order;

import com.lordator.epark.entity.Data;

import java.util.List;

/**
 * 我的订单列表
 */
public class MyOrderData extends Data {

	private static final long serialVersionUID = 1L;

	private List<OrderData> serviceOrderList;

	public List<OrderData> getServiceOrderList() {
		return serviceOrderList;
	}

	public void setServiceOrderList(List<OrderData> serviceOrderList) {
		this.serviceOrderList = serviceOrderList;
	}
}
