/*
 * Reservation order with lot name, user code and an end time typed as java.sql.Date rather than
 * java.util.Date.
 */
package com.lordator.epark.entity;

import java.sql.Date;

/**
 * 预约订单类
 */
public class ReserveOrderData extends Data {
	// 车位名字
	private String lotName;
	/**
	 * Plain string, stored and returned as given.
	 */
	private String userCode;

	// 到期时间
	private Date endTime;

	public String getLotName() {
		return lotName;
	}

	public void setLotName(String lotName) {
		this.lotName = lotName;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
}
