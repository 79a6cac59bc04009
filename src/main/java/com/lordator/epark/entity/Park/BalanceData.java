/*
 * Holds a bar code, a seller name and a pay amount, all as plain strings, each stored and returned
 * by its own accessor pair with no checks or conversion.
 */
package com.lordator.epark.entity.Park;

import com.lordator.epark.entity.Data;

public class BalanceData extends Data {
	
	private String barCode;
	private String sellerName;
	private String payMoney;
	public String getBarCode() {
		return barCode;
	}
	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}
	public String getSellerName() {
		return sellerName;
	}
	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}
	public String getPayMoney() {
		return payMoney;
	}
	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}

}
