/*
 * Describes one goods line in an order: ids, names, images, price, promotion name, count, pay fee,
 * a display array and a rank. Every accessor stores or returns its field unchanged.
 */
package com.lordator.epark.entity.order;

import com.lordator.epark.entity.Data;

public class OrderGoods extends Data {

	/**
	 * 订单商品管理
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * goodId, goodName and goodsName are separate fields with no link between them, so setting
	 * goodName leaves goodsName null.
	 */
	private String goodId;
	private String goodName;
	private String goodsName;
	/**
	 * imgUrl and thumbUrl are independent; neither falls back to the other when empty.
	 */
	private String imgUrl;
	private String currPrice; // 当前价格
	private String promottonName;
	/**
	 * An int that reads as 0 until set; payFee beside it is a string and is not computed from
	 * count and currPrice.
	 */
	private int count;// 商品数量
	private String payFee;
	/**
	 * The getter returns the same array the setter stored, so a caller's edits to its elements
	 * show up here.
	 */
	private int[] isDisplay;
	private String thumbUrl;
	/**
	 * A float that reads as 0.0 until set.
	 */
	private float goodRank;

	public float getGoodRank() {
		return goodRank;
	}

	public void setGoodRank(float goodRank) {
		this.goodRank = goodRank;
	}

	public String getGoodId() {
		return goodId;
	}

	public void setGoodId(String goodId) {
		this.goodId = goodId;
	}

	public String getGoodName() {
		return goodName;
	}

	public void setGoodName(String goodName) {
		this.goodName = goodName;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public int[] getIsDisplay() {
		return isDisplay;
	}

	public void setIsDisplay(int[] isDisplay) {
		this.isDisplay = isDisplay;
	}

	public String getCurrPrice() {
		return currPrice;
	}

	public void setCurrPrice(String currPrice) {
		this.currPrice = currPrice;
	}

	public String getPromottonName() {
		return promottonName;
	}

	public void setPromottonName(String promottonName) {
		this.promottonName = promottonName;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getPayFee() {
		return payFee;
	}

	public void setPayFee(String payFee) {
		this.payFee = payFee;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

}
