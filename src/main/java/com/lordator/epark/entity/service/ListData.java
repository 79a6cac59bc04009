/*
 * Describes one business area: id, name, and two coupon lists of different types, GiveCouponData
 * for coupons handed out and CouponData for ones the member can use. AddressData holds a list of
 * these.
 */
package com.lordator.epark.entity.service;

import com.lordator.epark.entity.Data;
import com.lordator.epark.entity.GiveCouponData;
import com.lordator.epark.entity.My.CouponData;

import java.util.List;

/**
 * @Description:列表数据
 */
public class ListData extends Data {

	private String id;
	private String areaName;//商圈名称
	private List<GiveCouponData> couponList;//赠送优惠券
	/**
	 * Comes from the My package's CouponData, not GiveCouponData, so the two lists hold different
	 * element types.
	 */
	private List<CouponData> memberCouponList;//可用优惠券

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public List<GiveCouponData> getCouponList() {
		return couponList;
	}

	public void setCouponList(List<GiveCouponData> couponList) {
		this.couponList = couponList;
	}

	public List<CouponData> getMemberCouponList() {
		return memberCouponList;
	}

	public void setMemberCouponList(List<CouponData> memberCouponList) {
		this.memberCouponList = memberCouponList;
	}
}
