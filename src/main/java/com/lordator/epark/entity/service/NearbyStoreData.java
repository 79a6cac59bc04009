/*
 * Describes one nearby seller in a list: id, name, image, address, star level, a recommend flag
 * and the seller's coupons as CouponInfoData. All scalar fields are Strings with plain accessors.
 */
package com.lordator.epark.entity.service;

import com.lordator.epark.entity.Data;

import java.util.List;

/**
 * @Description:商家
 */
public class NearbyStoreData extends Data {

	private String sellerId;
	private String sellerName;
	private String sellerImg;
	private String address;
	/**
	 * Star level is text, so sorting by it or drawing stars needs parsing.
	 */
	private String sellerLevel;//星级
	/**
	 * Compared as text; the listed 0 means not recommended, and the class says nothing about other
	 * values.
	 */
	private String isRecommend;//0 不推荐
	private List<CouponInfoData> couponInfo;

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

	public String getSellerLevel() {
		return sellerLevel;
	}

	public void setSellerLevel(String sellerLevel) {
		this.sellerLevel = sellerLevel;
	}

	public String getIsRecommend() {
		return isRecommend;
	}

	public void setIsRecommend(String isRecommend) {
		this.isRecommend = isRecommend;
	}

	public List<CouponInfoData> getCouponInfo() {
		return couponInfo;
	}

	public void setCouponInfo(List<CouponInfoData> couponInfo) {
		this.couponInfo = couponInfo;
	}
}
