/*
 * Holds one promotion rule as its name string; PromotionData keeps a list of these.
 */
package com.lordator.epark.entity.order;

import com.lordator.epark.entity.Data;

/**
 * 优惠活动规则
 */
public class PromotionInfoData extends Data {

	private static final long serialVersionUID = 1L;

	private String ruleName;

	public String getRuleName() {
		return ruleName;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}
}
