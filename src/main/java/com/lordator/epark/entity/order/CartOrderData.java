/*
 * Holds one cart entry: cart, user and goods ids, a count, names, prices, a thumbnail, an order
 * name and price, promotions, a rating and a selection flag. Every accessor stores or returns its
 * field unchanged. No total is derived from goodsCount and a price here, so any sum over selected
 * items must be worked out by the caller.
 */
package com.lordator.epark.entity.order;

import com.lordator.epark.entity.Data;
import com.lordator.epark.entity.service.PromotionData;

import java.util.List;

public class CartOrderData extends Data {

	/**
	 * 套餐订单列表
	 */
	private static final long serialVersionUID = 1L;

	private String shopVehicleId;
	private String userId;
	private String goodsId;
	/**
	 * An int that reads as 0 until set; setGoodsCount sits further down, apart from its getter.
	 */
	private int goodsCount;
	private String goodsName;
	private String sellerName;
	/**
	 * currPrice and costPrice are strings while orderPrice is a double; nothing converts between
	 * them, so callers must parse the strings before doing arithmetic.
	 */
	private String currPrice;
	private String costPrice;
	private String thumbUrl;
	private String orderName;// 套餐名
	private double orderPrice;// 套餐价格
	private String orderId;
	/**
	 * Stored by reference and null until set.
	 */
	private List<PromotionData> promotionList;
	/**
	 * A float that reads as 0.0 until set.
	 */
	private float evaluateRating;
	/**
	 * Defaults to false; the accessors isGoodsSeclect and setGoodsSeclect keep this spelling, so
	 * callers must use it as written.
	 */
	private boolean isGoodsSeclect;// 是否被选中

	public List<PromotionData> getPromotionList() {
		return promotionList;
	}

	public void setPromotionList(List<PromotionData> promotionList) {
		this.promotionList = promotionList;
	}

	public int getGoodsCount() {
		return goodsCount;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderName() {
		return orderName;
	}

	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}

	public float getEvaluateRating() {
		return evaluateRating;
	}

	public void setEvaluateRating(float evaluateRating) {
		this.evaluateRating = evaluateRating;
	}

	public boolean isGoodsSeclect() {
		return isGoodsSeclect;
	}

	public void setGoodsSeclect(boolean isGoodsSeclect) {
		this.isGoodsSeclect = isGoodsSeclect;
	}

	public void setGoodsCount(int goodsCount) {
		this.goodsCount = goodsCount;
	}

	public double getOrderPrice() {
		return orderPrice;
	}

	public void setOrderPrice(double orderPrice) {
		this.orderPrice = orderPrice;
	}

	public String getShopVehicleId() {
		return shopVehicleId;
	}

	public void setShopVehicleId(String shopVehicleId) {
		this.shopVehicleId = shopVehicleId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getSellerName() {
		return sellerName;
	}

	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public String getCurrPrice() {
		return currPrice;
	}

	public void setCurrPrice(String currPrice) {
		this.currPrice = currPrice;
	}

	public String getCostPrice() {
		return costPrice;
	}

	public void setCostPrice(String costPrice) {
		this.costPrice = costPrice;
	}

}
