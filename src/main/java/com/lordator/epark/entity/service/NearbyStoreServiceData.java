/*
 * Describes one car-service seller in a list: identity, type, image, address, distance, level, a
 * float rating, coupons, attribute tags and goods, plus a UI flag for expanding the goods list.
 * The flag is client state kept on the same object as the server data, so it lasts only as long as
 * this instance.
 */
package com.lordator.epark.entity.service;

import com.lordator.epark.entity.Data;

import java.util.List;

/**
 * @Description:汽车服务商家
 */
public class NearbyStoreServiceData extends Data {

	private String sellerId;
	/**
	 * A String code; only 0 is described, so other values need a case of their own.
	 */
	private String type;//0 洗车保养
	private String sellerName;
	private String sellerImg;
	private String address;
	/**
	 * Distance is text, with no unit stated in this class.
	 */
	private String distance;
	private String sellerLevel;
	/**
	 * Named rankId but holds a float score; it reads 0.0 when absent.
	 */
	private float rankId;//评分
	private List<CouponInfoData> couponInfo;
	private List<SellerAttrData> sellerAttrList;
	private List<GoodsData> goodList;
	/**
	 * Starts false; bean-style accessors isMore and setMore expose it as the property more.
	 */
	private boolean isMore;//是否展开更多商品

	public String getSellerId() {
		return sellerId;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSellerName() {
		return sellerName;
	}

	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}

	public String getSellerImg() {
		return sellerImg;
	}

	public void setSellerImg(String sellerImg) {
		this.sellerImg = sellerImg;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getSellerLevel() {
		return sellerLevel;
	}

	public void setSellerLevel(String sellerLevel) {
		this.sellerLevel = sellerLevel;
	}

	public float getRankId() {
		return rankId;
	}

	public void setRankId(float rankId) {
		this.rankId = rankId;
	}

	public List<CouponInfoData> getCouponInfo() {
		return couponInfo;
	}

	public void setCouponInfo(List<CouponInfoData> couponInfo) {
		this.couponInfo = couponInfo;
	}

	public List<SellerAttrData> getSellerAttrList() {
		return sellerAttrList;
	}

	public void setSellerAttrList(List<SellerAttrData> sellerAttrList) {
		this.sellerAttrList = sellerAttrList;
	}

	public List<GoodsData> getGoodList() {
		return goodList;
	}

	public void setGoodList(List<GoodsData> goodList) {
		this.goodList = goodList;
	}

	public boolean isMore() {
		return isMore;
	}

	public void setMore(boolean isMore) {
		this.isMore = isMore;
	}
}
