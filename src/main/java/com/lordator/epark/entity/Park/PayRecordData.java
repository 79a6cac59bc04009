/*
 * Gathers values around one payment: parking record data, coupon info, a month card, pay amounts,
 * an end time, a sign string, a code, flags and an order parameter string. Every accessor stores
 * and returns its value unchanged, with no computation between fields. The class does not work out
 * needPayMoney, payMoney or giveDays from the record or coupon, so callers must set each one.
 */
package com.lordator.epark.entity.Park;

import com.lordator.epark.entity.Data;
import com.lordator.epark.entity.My.ParkingRecordData;
import com.lordator.epark.entity.service.CouponInfoData;

public class PayRecordData extends Data {
	/**
	 * data and parkingRecord have the same type but are separate fields, reached through getData
	 * and getParkingRecord; setting one leaves the other as it was.
	 */
	private ParkingRecordData data;
	private CouponInfoData couponInfo;
	private String payId;
	/**
	 * A boxed Double, so it can be null when absent, unlike payMoney, which defaults to 0.0;
	 * unboxing a null from getNeedPayMoney into a double throws NullPointerException.
	 */
	private Double needPayMoney;
	private double payMoney;
	private String endTime;
	private String sign;

	/**
	 * Reads orderPara, which is declared further down; Java allows this because instance methods
	 * may use fields declared anywhere in the class.
	 */
	public String getOrderPara() {
		return orderPara;
	}

	public void setOrderPara(String orderPara) {
		this.orderPara = orderPara;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	/**
	 * giveDays and addflag are ints and read as 0 until set, so a zero cannot mean "not provided".
	 */
	private int giveDays;
	private String couponMessage;
	private ParkingRecordData parkingRecord;
	private ParkMonthCardData parkMonthCard;

	private String code;
	private int addflag;
	private String orderPara;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public ParkingRecordData getData() {
		return data;
	}

	public void setData(ParkingRecordData data) {
		this.data = data;
	}

	public Double getNeedPayMoney() {
		return needPayMoney;
	}

	public void setNeedPayMoney(Double needPayMoney) {
		this.needPayMoney = needPayMoney;
	}

	public int getAddflag() {
		return addflag;
	}

	public void setAddflag(int addflag) {
		this.addflag = addflag;
	}

	public int getGiveDays() {
		return giveDays;
	}

	public void setGiveDays(int giveDays) {
		this.giveDays = giveDays;
	}

	public String getCouponMessage() {
		return couponMessage;
	}

	public void setCouponMessage(String couponMessage) {
		this.couponMessage = couponMessage;
	}

	public ParkMonthCardData getParkMonthCard() {
		return parkMonthCard;
	}

	public void setParkMonthCard(ParkMonthCardData parkMonthCard) {
		this.parkMonthCard = parkMonthCard;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public ParkingRecordData getParkingRecord() {
		return parkingRecord;
	}

	public void setParkingRecord(ParkingRecordData parkingRecord) {
		this.parkingRecord = parkingRecord;
	}

	public CouponInfoData getCouponInfo() {
		return couponInfo;
	}

	public void setCouponInfo(CouponInfoData couponInfo) {
		this.couponInfo = couponInfo;
	}

	public String getPayId() {
		return payId;
	}

	public void setPayId(String payId) {
		this.payId = payId;
	}

	public double getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(double payMoney) {
		this.payMoney = payMoney;
	}
}
