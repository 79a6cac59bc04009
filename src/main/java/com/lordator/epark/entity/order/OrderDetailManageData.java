/*
 * Wraps a single OrderDetailData under serviceOrder, stored and returned by reference and null
 * until set.
 */
package com.lordator.epark.entity.order;

import com.lordator.epark.entity.Data;

public class OrderDetailManageData extends Data {
	/**
	 * 订单详情
	 */
	private static final long serialVersionUID = 1L;
	private OrderDetailData serviceOrder;
	
	
	public OrderDetailData getServiceOrder() {
		return serviceOrder;
	}

	public void setServiceOrder(OrderDetailData serviceOrder) {
		this.serviceOrder = serviceOrder;
	}
	
}
