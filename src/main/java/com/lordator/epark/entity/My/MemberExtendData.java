/*
 * Carries one extra member value, the account balance, as a double with a getter and setter.
 */
package com.lordator.epark.entity.My;

import com.lordator.epark.entity.Data;

/**
 * 会员扩展信息
 */
public class MemberExtendData extends Data {

	private static final long serialVersionUID = 1L;

	private double balance;//余额

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}
}
