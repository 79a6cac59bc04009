/*
 * Describes one order in a list: id, numeric status, paid amount, item count, creation time, its
 * goods and display labels. The fields are independent and change only through their setters.
 */
package com.lordator.epark.entity.order;

import com.lordator.epark.entity.Data;

import java.util.List;

/**
 * 订单
 */
public class OrderData extends Data {

	private static final long serialVersionUID = 1L;

	private String orderId;
	private int status;//订单状态
	/**
	 * Amount and count arrive as Strings, not numbers, so totals need parsing.
	 */
	private String payment;//实付金额
	private String count;//商品总数
	/**
	 * A long with no unit stated in this class; it reads 0 when never set.
	 */
	private long createTime;
	private List<OrderGoods> orderGoodList;
	/**
	 * Array of display strings; it stays null until set, so callers should check before indexing.
	 */
	private String[] isDisplay;//按钮及状态文字

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getPayment() {
		return payment;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public List<OrderGoods> getOrderGoodList() {
		return orderGoodList;
	}

	public void setOrderGoodList(List<OrderGoods> orderGoodList) {
		this.orderGoodList = orderGoodList;
	}

	public String[] getIsDisplay() {
		return isDisplay;
	}

	public void setIsDisplay(String[] isDisplay) {
		this.isDisplay = isDisplay;
	}
}
