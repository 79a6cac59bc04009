/*
 * Holds one points record: an int point type, the amount as text and a creation time as text, each
 * with a getter and a setter.
 */
package com.lordator.epark.entity.My;

import com.lordator.epark.entity.Data;

/**
 * 积分记录
 */
public class PointRecordlistData extends Data {

	private static final long serialVersionUID = 1L;

	/**
	 * An int code that reads 0 until set, unlike the amount, which stays null.
	 */
	private int pointType;//积分类型
	private String amount;//积分
	private String createAtStr;

	public int getPointType() {
		return pointType;
	}

	public void setPointType(int pointType) {
		this.pointType = pointType;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getCreateAtStr() {
		return createAtStr;
	}

	public void setCreateAtStr(String createAtStr) {
		this.createAtStr = createAtStr;
	}
}
