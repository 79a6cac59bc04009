/*
 * Carries one goods item's display, pricing and coupon fields as plain strings, each with a getter
 * and setter that store and return the value unchanged. Nothing is parsed or validated, so every
 * field is null until set, and numbers or times arrive only as text.
 */
package com.lordator.epark.entity.service;

import com.lordator.epark.entity.Data;

/**
 * @Description:商超的一个商品
 */

public class GoodsData extends Data {
	private String thumbUrl;//缩略图
	private String marketingCompanyId;//营销机构Id
	/**
	 * Kept as text like the other prices; callers must parse it before arithmetic or comparison,
	 * and a null or non-numeric value fails at that parse rather than here.
	 */
	private String currPrice;//销售价格
	private String promotionName;//营销活动描述
	/**
	 * A count held as a String, so ordering by it as text would put "10" before "9"; parse it to a
	 * number first.
	 */
	private String count;//营销活动的商品数量
	private String costPrice;//电子券成本价格
	private String goodsId;//商品ID
	private String goodsName;//商品名称
	private String goodsIntroduce;//商品介绍
	private String faceValue;//总面值
	private String preserve01;//扩展字段一
	/**
	 * Begin and end times are separate free-form strings with no check that the begin precedes the
	 * end; any ordering must be enforced by the code that reads them.
	 */
	private String beginTimeStr;//开始时间，电子券领取的开始时间
	private String endTimeStr;//结束时间，电子券领取的结束时间
	private String useClassify;//使用范围，电子券使用的范围
	private String preserve02;//扩展字段二
	/**
	 * Stored as text like the prices, so using it as an amount threshold needs parsing first.
	 */
	private String enoughMoney;//满元使用

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public String getMarketingCompanyId() {
		return marketingCompanyId;
	}

	public void setMarketingCompanyId(String marketingCompanyId) {
		this.marketingCompanyId = marketingCompanyId;
	}

	public String getCurrPrice() {
		return currPrice;
	}

	public void setCurrPrice(String currPrice) {
		this.currPrice = currPrice;
	}

	public String getPromotionName() {
		return promotionName;
	}

	public void setPromotionName(String promotionName) {
		this.promotionName = promotionName;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getCostPrice() {
		return costPrice;
	}

	public void setCostPrice(String costPrice) {
		this.costPrice = costPrice;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsIntroduce() {
		return goodsIntroduce;
	}

	public void setGoodsIntroduce(String goodsIntroduce) {
		this.goodsIntroduce = goodsIntroduce;
	}

	public String getFaceValue() {
		return faceValue;
	}

	public void setFaceValue(String faceValue) {
		this.faceValue = faceValue;
	}

	public String getPreserve01() {
		return preserve01;
	}

	public void setPreserve01(String preserve01) {
		this.preserve01 = preserve01;
	}

	public String getBeginTimeStr() {
		return beginTimeStr;
	}

	public void setBeginTimeStr(String beginTimeStr) {
		this.beginTimeStr = beginTimeStr;
	}

	public String getEndTimeStr() {
		return endTimeStr;
	}

	public void setEndTimeStr(String endTimeStr) {
		this.endTimeStr = endTimeStr;
	}

	public String getUseClassify() {
		return useClassify;
	}

	public void setUseClassify(String useClassify) {
		this.useClassify = useClassify;
	}

	public String getPreserve02() {
		return preserve02;
	}

	public void setPreserve02(String preserve02) {
		this.preserve02 = preserve02;
	}

	public String getEnoughMoney() {
		return enoughMoney;
	}

	public void setEnoughMoney(String enoughMoney) {
		this.enoughMoney = enoughMoney;
	}
}
