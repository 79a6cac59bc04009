/*
 * Describes a monthly parking card: its ids, card number, name, type and type label, the park, the
 * plate number, price, coupon text, expiry in text form and remarks. Four preserve fields carry
 * the meanings noted beside them. Every field is a String, so prices and dates arrive as text, and
 * any parsing or comparison is left to callers.
 */
package com.lordator.epark.entity.My;

import com.lordator.epark.entity.Data;

/**
 * 月卡
 */
public class MonthCardData extends Data {

	private static final long serialVersionUID = 1L;

	/**
	 * Two separate identifiers; nothing in this class ties one to the other.
	 */
	private String id;
	private String monthCardId;
	private String cardSn;//卡号
	private String cardName;
	/**
	 * The type and its label are stored independently; setting one never changes the other.
	 */
	private String cardType;//卡类型
	private String cardTypeName;
	private String parkName;
	private String carNum;//车牌号
	/**
	 * Text only, so callers must parse it before any arithmetic.
	 */
	private String price;
	private String couponMessage;//赠送优惠券
	private String endTimeStr;//有效期
	private String remarks;
	/**
	 * The four preserve slots mean only what the note beside each says, so code that reads them
	 * must go by those notes rather than by the names.
	 */
	private String preserve01;//使用范围
	private String preserve02;//赠送天数
	private String preserve03;//车型
	private String preserve04;//描述

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMonthCardId() {
		return monthCardId;
	}

	public void setMonthCardId(String monthCardId) {
		this.monthCardId = monthCardId;
	}

	public String getCardSn() {
		return cardSn;
	}

	public void setCardSn(String cardSn) {
		this.cardSn = cardSn;
	}

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getCardTypeName() {
		return cardTypeName;
	}

	public void setCardTypeName(String cardTypeName) {
		this.cardTypeName = cardTypeName;
	}

	public String getParkName() {
		return parkName;
	}

	public void setParkName(String parkName) {
		this.parkName = parkName;
	}

	public String getCarNum() {
		return carNum;
	}

	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCouponMessage() {
		return couponMessage;
	}

	public void setCouponMessage(String couponMessage) {
		this.couponMessage = couponMessage;
	}

	public String getEndTimeStr() {
		return endTimeStr;
	}

	public void setEndTimeStr(String endTimeStr) {
		this.endTimeStr = endTimeStr;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getPreserve01() {
		return preserve01;
	}

	public void setPreserve01(String preserve01) {
		this.preserve01 = preserve01;
	}

	public String getPreserve02() {
		return preserve02;
	}

	public void setPreserve02(String preserve02) {
		this.preserve02 = preserve02;
	}

	public String getPreserve03() {
		return preserve03;
	}

	public void setPreserve03(String preserve03) {
		this.preserve03 = preserve03;
	}

	public String getPreserve04() {
		return preserve04;
	}

	public void setPreserve04(String preserve04) {
		this.preserve04 = preserve04;
	}
}
