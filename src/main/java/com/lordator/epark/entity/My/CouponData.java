/*
 * Coupon entity with one getter and one setter per field and no derived values. Times come both as
 * strings (endTimeStr, useDateStr, subTime) and as the long endTime. Amounts are strings
 * (payMoney, enoughMoney) except the int faceValue. Identity is split over separate id, couponId
 * and memberId strings.
 */
package com.lordator.epark.entity.My;

import com.lordator.epark.entity.Data;

/**
 * 优惠券 实体
 */
public class CouponData extends Data {

	private String preserve01;// 优惠券激活时间
	private String payMoney;// 使用条件
	private String endTimeStr;// 结束时间
	private String useDateStr;// 优惠券领取时间

	/**
	 * Amount kept as a string beside payMoney; both are returned exactly as set.
	 */
	private String enoughMoney;

	private String sellerName;
	private String preserve03;
	/**
	 * Numeric end time kept beside endTimeStr; the two are set separately and nothing here keeps
	 * them in step.
	 */
	private long endTime;
	private String times;

	private String memberId;
	/**
	 * couponId and id are independent fields; neither setter touches the other.
	 */
	private String couponId;
	private String id;
	private String name;
	/**
	 * An int here, while GiveCouponData holds its face value as a string.
	 */
	private int faceValue;
	/**
	 * Plain int classifier with no range check; 0 until set.
	 */
	private int useClassify;
	/**
	 * Rebate is kept as a string, so any arithmetic needs parsing first.
	 */
	private String rebate;
	private String couponType;

	private String subTime;

	private String parkingName;

	/**
	 * Each getter returns the field as stored; string fields stay null and numeric ones 0 until
	 * set.
	 */
	public String getPreserve01() {
		return preserve01;
	}

	public void setPreserve01(String preserve01) {
		this.preserve01 = preserve01;
	}

	public String getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}

	public String getEndTimeStr() {
		return endTimeStr;
	}

	public void setEndTimeStr(String endTimeStr) {
		this.endTimeStr = endTimeStr;
	}

	public String getUseDateStr() {
		return useDateStr;
	}

	public void setUseDateStr(String useDateStr) {
		this.useDateStr = useDateStr;
	}

	public String getEnoughMoney() {
		return enoughMoney;
	}

	public void setEnoughMoney(String enoughMoney) {
		this.enoughMoney = enoughMoney;
	}

	public String getSellerName() {
		return sellerName;
	}

	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}

	public String getPreserve03() {
		return preserve03;
	}

	public void setPreserve03(String preserve03) {
		this.preserve03 = preserve03;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public String getTimes() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getCouponId() {
		return couponId;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getFaceValue() {
		return faceValue;
	}

	public void setFaceValue(int faceValue) {
		this.faceValue = faceValue;
	}

	public int getUseClassify() {
		return useClassify;
	}

	public void setUseClassify(int useClassify) {
		this.useClassify = useClassify;
	}

	public String getRebate() {
		return rebate;
	}

	public void setRebate(String rebate) {
		this.rebate = rebate;
	}

	public String getCouponType() {
		return couponType;
	}

	public void setCouponType(String couponType) {
		this.couponType = couponType;
	}

	public String getSubTime() {
		return subTime;
	}

	public void setSubTime(String subTime) {
		this.subTime = subTime;
	}

	public String getParkingName() {
		return parkingName;
	}

	public void setParkingName(String parkingName) {
		this.parkingName = parkingName;
	}

}
