/*
 * Bundles the data needed before placing an order: a total amount string, per-seller prices in a
 * map, member addresses and promotions. Accessors store and return references unchanged, with no
 * totals derived.
 */
package com.lordator.epark.entity.order;

import com.lordator.epark.entity.Data;
import com.lordator.epark.entity.service.PromotionData;

import java.util.List;
import java.util.Map;

public class ReadyOrderData extends Data {

	/**
	 * 准备下单数据
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A string; nothing here sums sellerGoodsPrice into it, so the two can disagree.
	 */
	private String totalMoney;
	/**
	 * Maps string keys to string amounts; callers must parse the values, and the map is shared by
	 * reference with whoever set it.
	 */
	private Map<String, String> sellerGoodsPrice;
	private List<AddressManagerData> memberAddressList;
	private List<PromotionData> promotionList;

	public List<PromotionData> getPromotionList() {
		return promotionList;
	}

	public void setPromotionList(List<PromotionData> promotionList) {
		this.promotionList = promotionList;
	}
	

	public Map<String, String> getSellerGoodsPrice() {
		return sellerGoodsPrice;
	}

	public void setSellerGoodsPrice(Map<String, String> sellerGoodsPrice) {
		this.sellerGoodsPrice = sellerGoodsPrice;
	}

	public String getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}

	public List<AddressManagerData> getMemberAddressList() {
		return memberAddressList;
	}

	public void setMemberAddressList(List<AddressManagerData> memberAddressList) {
		this.memberAddressList = memberAddressList;
	}
}
