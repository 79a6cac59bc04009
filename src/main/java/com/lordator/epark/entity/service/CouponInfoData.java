/*
 * Describes one seller coupon: id, name, validity start and end as text, a use class, face value,
 * minimum spend and discount. Each field is a String, so amounts and dates need parsing by the
 * caller.
 */
package com.lordator.epark.entity.service;

import com.lordator.epark.entity.Data;

/**
 * @Description:商家优惠券
 */
public class CouponInfoData extends Data {

	private String couponId;
	private String name;
	private String beginTimeStr;
	private String endTimeStr;
	/**
	 * Held as a String, so the codes are compared as text; any value other than the two listed
	 * counts as a discount coupon.
	 */
	private String useClassify;//0 停车券 1 抵值券 其他 折扣券
	private String faceValue;//面值
	private String enoughMoney;//满元使用
	/**
	 * The discount rate lives in a numbered slot; its scale is not stated here.
	 */
	private String preserve02;//折扣

	public String getCouponId() {
		return couponId;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBeginTimeStr() {
		return beginTimeStr;
	}

	public void setBeginTimeStr(String beginTimeStr) {
		this.beginTimeStr = beginTimeStr;
	}

	public String getEndTimeStr() {
		return endTimeStr;
	}

	public void setEndTimeStr(String endTimeStr) {
		this.endTimeStr = endTimeStr;
	}

	public String getUseClassify() {
		return useClassify;
	}

	public void setUseClassify(String useClassify) {
		this.useClassify = useClassify;
	}

	public String getFaceValue() {
		return faceValue;
	}

	public void setFaceValue(String faceValue) {
		this.faceValue = faceValue;
	}

	public String getEnoughMoney() {
		return enoughMoney;
	}

	public void setEnoughMoney(String enoughMoney) {
		this.enoughMoney = enoughMoney;
	}

	public String getPreserve02() {
		return preserve02;
	}

	public void setPreserve02(String preserve02) {
		this.preserve02 = preserve02;
	}
}
