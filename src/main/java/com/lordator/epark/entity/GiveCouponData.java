/*
 * Give-coupon state: button status, status, face value and quantity, all held as strings, so
 * status codes such as "0", "1" and "2" are compared as text.
 */
package com.lordator.epark.entity;

/**
 * 赠送优惠券
 */
public class GiveCouponData extends Data{

	//按钮状态 0 表示可以 1 表示不可以 -- 有可使用的优惠券 没有车辆信息 -- 选择车辆 2 表示已经是最大数量了
	private String surplusStatus;
	//0 表示可以 1 表示不可以 -- 有可使用的优惠券 没有车辆信息 -- 选择车辆
	private String status;
	//面值
	private String faceValue;
	//数量
	private String preserve06;

	public String getSurplusStatus() {
		return surplusStatus;
	}

	public void setSurplusStatus(String surplusStatus) {
		this.surplusStatus = surplusStatus;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getFaceValue() {
		return faceValue;
	}

	public void setFaceValue(String faceValue) {
		this.faceValue = faceValue;
	}

	/**
	 * Returns the quantity, held under the field name preserve06.
	 */
	public String getPreserve06() {
		return preserve06;
	}

	public void setPreserve06(String preserve06) {
		this.preserve06 = preserve06;
	}
}
