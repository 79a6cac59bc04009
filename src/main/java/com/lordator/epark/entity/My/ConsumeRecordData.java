/*
 * Holds one balance record: an int type code, an amount kept as text and a creation time already
 * formatted as text. Each field has a getter and a setter, and the class declares a fixed
 * serialVersionUID.
 */
package com.lordator.epark.entity.My;

import com.lordator.epark.entity.Data;

/**
 * 余额消费/充值记录
 */
public class ConsumeRecordData extends Data {

	private static final long serialVersionUID = 1L;

	/**
	 * An int code, so it reads 0 until set.
	 */
	private int type;//类型
	private String money;//金额
	private String createAtStr;//时间

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getCreateAtStr() {
		return createAtStr;
	}

	public void setCreateAtStr(String createAtStr) {
		this.createAtStr = createAtStr;
	}
}
