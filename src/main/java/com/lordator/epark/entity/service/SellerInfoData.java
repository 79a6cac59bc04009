/*
 * Holds one seller's detail: name, level, type name, address, phone, map coordinates, a discount
 * text and the seller's coupons. Coordinates are doubles while the rest are Strings, and the class
 * has no seller id field of its own.
 */
package com.lordator.epark.entity.service;

import com.lordator.epark.entity.Data;

import java.util.List;

/**
 * @Description:商家信息
 */
public class SellerInfoData extends Data {

	private String sellerName;
	private String sellerLevel;
	private String typeName;
	private String address;
	private String tel;
	/**
	 * Latitude and longitude default to 0.0 when absent, which is a real point on the map, so a
	 * missing position cannot be told apart from that point here.
	 */
	private double latitude;
	private double longitude;
	/**
	 * Discount sits in numbered slot 06 here, while CouponInfoData keeps its discount in slot 02.
	 */
	private String preserve06;//折扣
	private List<CouponInfoData> couponInfo;

	public String getSellerName() {
		return sellerName;
	}

	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}

	public String getSellerLevel() {
		return sellerLevel;
	}

	public void setSellerLevel(String sellerLevel) {
		this.sellerLevel = sellerLevel;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getPreserve06() {
		return preserve06;
	}

	public void setPreserve06(String preserve06) {
		this.preserve06 = preserve06;
	}

	public List<CouponInfoData> getCouponInfo() {
		return couponInfo;
	}

	public void setCouponInfo(List<CouponInfoData> couponInfo) {
		this.couponInfo = couponInfo;
	}
}
