/*
 * Holds one parking-lot monthly card as a plain bean: an int card type and the lot name, each read
 * and written through its own getter and setter.
 */
package com.lordator.epark.entity.Park;

import com.lordator.epark.entity.Data;

/**
 * 停车场月卡
 */
public class ParkMonthCardData extends Data {

	private static final long serialVersionUID = 1L;

	/**
	 * An int defaults to 0, so a card never given a type reads as 0.
	 */
	private int cardType;//卡类型
	private String parkName;

	public int getCardType() {
		return cardType;
	}

	public void setCardType(int cardType) {
		this.cardType = cardType;
	}

	public String getParkName() {
		return parkName;
	}

	public void setParkName(String parkName) {
		this.parkName = parkName;
	}
}
