/*
 * Describes one promotion: a text label, a type and a value, each a String, plus the list of rules
 * that make it up as PromotionInfoData names. WashSellerInfoData keeps a list of these per seller.
 */
package com.lordator.epark.entity.service;

import com.lordator.epark.entity.Data;
import com.lordator.epark.entity.order.PromotionInfoData;

import java.util.List;

/**
 * @Description:优惠活动
 */
public class PromotionData extends Data {

	private String promotion;
	private String promotionType;
	private String promotionValue;
	/**
	 * Each rule carries only its name, so any rule detail shown to the user comes from that text.
	 */
	private List<PromotionInfoData> promotionRuleList;

	public String getPromotion() {
		return promotion;
	}

	public void setPromotion(String promotion) {
		this.promotion = promotion;
	}

	public String getPromotionType() {
		return promotionType;
	}

	public void setPromotionType(String promotionType) {
		this.promotionType = promotionType;
	}

	public String getPromotionValue() {
		return promotionValue;
	}

	public void setPromotionValue(String promotionValue) {
		this.promotionValue = promotionValue;
	}

	public List<PromotionInfoData> getPromotionRuleList() {
		return promotionRuleList;
	}

	public void setPromotionRuleList(List<PromotionInfoData> promotionRuleList) {
		this.promotionRuleList = promotionRuleList;
	}
}
