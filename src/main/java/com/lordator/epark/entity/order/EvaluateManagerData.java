/*
 * Carries an order id, a store rating and a list of OrderSellerInfoData entries; accessors store
 * and return each value unchanged, and the list stays null until set.
 */
package com.lordator.epark.entity.order;

import com.lordator.epark.entity.Data;

import java.util.List;

public class EvaluateManagerData extends Data {

	/**
	 * 评价管理
	 */
	private static final long serialVersionUID = 1L;
	private String orderId;
	/**
	 * A float that reads as 0.0 until set, so an unrated store cannot be told from a zero rating.
	 */
	private float stroeEvaluate;
	private List<OrderSellerInfoData> sellerCommentList;// 套餐评价

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public float getStroeEvaluate() {
		return stroeEvaluate;
	}

	public void setStroeEvaluate(float stroeEvaluate) {
		this.stroeEvaluate = stroeEvaluate;
	}

	public List<OrderSellerInfoData> getSellerCommentList() {
		return sellerCommentList;
	}

	public void setSellerCommentList(
			List<OrderSellerInfoData> sellerCommentList) {
		this.sellerCommentList = sellerCommentList;
	}

}
