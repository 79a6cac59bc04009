/*
 * Holds the space information for one parking lot: its own id, the lot id, price, free and total
 * space counts, and a numbered slot for a reservation note address. Each field has a plain getter
 * and setter with no checks.
 */
package com.lordator.epark.entity.Park;

import com.lordator.epark.entity.Data;

/**
 * 停车场车位信息
 */
public class ParkPlaceData extends Data {

	private static final long serialVersionUID = 1L;

	private String id;
	private String parkId;
	/**
	 * Price and both counts are Strings, not numbers, so any arithmetic needs parsing first and
	 * must cope with null or non-numeric text.
	 */
	private String price;//价格
	private String leftNum;//剩余车位
	private String totalNum;//总车位
	private String preserve05;//预约说明地址

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getParkId() {
		return parkId;
	}

	public void setParkId(String parkId) {
		this.parkId = parkId;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getLeftNum() {
		return leftNum;
	}

	public void setLeftNum(String leftNum) {
		this.leftNum = leftNum;
	}

	public String getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}

	public String getPreserve05() {
		return preserve05;
	}

	public void setPreserve05(String preserve05) {
		this.preserve05 = preserve05;
	}
}
