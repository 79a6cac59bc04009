/*
 * Records one reservation payment: its id, amount, booking time and the reserved start and end
 * times.
 */
package com.lordator.epark.entity.service;

import com.lordator.epark.entity.Data;

/**
 * @Description:预约支付记录
 */
public class ReservePayData extends Data {

	private String payId;
	/**
	 * The amount is a double while the times are Strings; binary floating point cannot hold most
	 * decimal amounts exactly, such as 0.1, so sums can drift by small fractions.
	 */
	private double payMoney;
	private String bookingTime;
	private String beginTime;
	private String endTime;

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

	public String getBookingTime() {
		return bookingTime;
	}

	public void setBookingTime(String bookingTime) {
		this.bookingTime = bookingTime;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
