/*
 * Groups one seller's part of an order: seller identity and phone, the applied coupon, item count
 * and subtotal, a float rating, the ordered goods and their comments. OrderDetailData holds a list
 * of these, one per seller.
 */
package com.lordator.epark.entity.order;

import com.lordator.epark.entity.Data;

import java.util.List;

/**
 * 订单商家
 */
public class OrderSellerInfoData extends Data {

	private static final long serialVersionUID = 1L;

	private String sellerId;
	private String sellerName;
	private String tel;
	private String couponName;
	private String couponValue;
	/**
	 * Count and subtotal are Strings, so summing them across sellers requires parsing.
	 */
	private String calCount;//商品数量
	private String calFee;//小计
	/**
	 * A float rating that reads 0.0 when the source omits it, which looks the same as a real zero
	 * score.
	 */
	private float sellerRank;//商家评分
	private List<OrderGoods> orderGoodList;
	/**
	 * Uses the same OrderGoods element type as orderGoodList, so comments are carried on goods
	 * entries.
	 */
	private List<OrderGoods> goodCommentList;//商品评价

	public String getSellerId() {
		return sellerId;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public String getSellerName() {
		return sellerName;
	}

	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getCouponName() {
		return couponName;
	}

	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}

	public String getCouponValue() {
		return couponValue;
	}

	public void setCouponValue(String couponValue) {
		this.couponValue = couponValue;
	}

	public String getCalCount() {
		return calCount;
	}

	public void setCalCount(String calCount) {
		this.calCount = calCount;
	}

	public String getCalFee() {
		return calFee;
	}

	public void setCalFee(String calFee) {
		this.calFee = calFee;
	}

	public float getSellerRank() {
		return sellerRank;
	}

	public void setSellerRank(float sellerRank) {
		this.sellerRank = sellerRank;
	}

	public List<OrderGoods> getOrderGoodList() {
		return orderGoodList;
	}

	public void setOrderGoodList(List<OrderGoods> orderGoodList) {
		this.orderGoodList = orderGoodList;
	}

	public List<OrderGoods> getGoodCommentList() {
		return goodCommentList;
	}

	public void setGoodCommentList(List<OrderGoods> goodCommentList) {
		this.goodCommentList = goodCommentList;
	}
}
