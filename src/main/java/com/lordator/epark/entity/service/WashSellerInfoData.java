/*
 * Carries a car-care seller together with one featured product on a single object: seller
 * identity, rating, notes, contact, two distances and coordinates, then product name, description,
 * star evaluation, current and cost price. Lists attach the seller's goods, coupons, promotions,
 * images and thumbnails, using GoodsData, CouponInfoData, PromotionData and ImgListData. Each
 * scalar except the coordinates is a String, so prices, ratings and distances need parsing before
 * arithmetic or sorting.
 */
package com.lordator.epark.entity.service;

import com.lordator.epark.entity.Data;

import java.util.List;

/**
 * @Description:汽配保养商家及商品
 */
public class WashSellerInfoData extends Data {

	private String sellerId;
	private String sellerName;
	/**
	 * A String here, whereas NearbyStoreServiceData keeps rankId as a float, so the two classes
	 * need different handling.
	 */
	private String rankId;//评分
	private String remark;
	private String address;
	private String tel;
	/**
	 * Both distances are text, kept apart; neither is computed from the coordinates in this class.
	 */
	private String distance;
	private String addressDistance;
	private double latitude;
	private double longitude;
	/**
	 * The product fields start here; they describe one good on the seller object, separate from
	 * goodList.
	 */
	private String goodsName;
	private String goodsDesc;
	private String starEvaluation;
	/**
	 * Current and cost price are Strings; comparing them needs parsing, since text order puts "9"
	 * after "10".
	 */
	private String currPrice;
	private String costPrice;
	private List<GoodsData> goodList;
	private List<CouponInfoData> couponInfo;
	private List<PromotionData> promotionList;
	/**
	 * Full images and thumbnails use the same ImgListData type, so they differ only by which list
	 * holds them.
	 */
	private List<ImgListData> imgList;
	private List<ImgListData> thumbUrlList;

	public String getSellerId() {
		return sellerId;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public String getSellerName() {
		return sellerName;
	}

	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}

	public String getRankId() {
		return rankId;
	}

	public void setRankId(String rankId) {
		this.rankId = rankId;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getAddressDistance() {
		return addressDistance;
	}

	public void setAddressDistance(String addressDistance) {
		this.addressDistance = addressDistance;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsDesc() {
		return goodsDesc;
	}

	public void setGoodsDesc(String goodsDesc) {
		this.goodsDesc = goodsDesc;
	}

	public String getStarEvaluation() {
		return starEvaluation;
	}

	public void setStarEvaluation(String starEvaluation) {
		this.starEvaluation = starEvaluation;
	}

	public String getCurrPrice() {
		return currPrice;
	}

	public void setCurrPrice(String currPrice) {
		this.currPrice = currPrice;
	}

	public String getCostPrice() {
		return costPrice;
	}

	public void setCostPrice(String costPrice) {
		this.costPrice = costPrice;
	}

	public List<GoodsData> getGoodList() {
		return goodList;
	}

	public void setGoodList(List<GoodsData> goodList) {
		this.goodList = goodList;
	}

	public List<CouponInfoData> getCouponInfo() {
		return couponInfo;
	}

	public void setCouponInfo(List<CouponInfoData> couponInfo) {
		this.couponInfo = couponInfo;
	}

	public List<PromotionData> getPromotionList() {
		return promotionList;
	}

	public void setPromotionList(List<PromotionData> promotionList) {
		this.promotionList = promotionList;
	}

	public List<ImgListData> getImgList() {
		return imgList;
	}

	public void setImgList(List<ImgListData> imgList) {
		this.imgList = imgList;
	}

	public List<ImgListData> getThumbUrlList() {
		return thumbUrlList;
	}

	public void setThumbUrlList(List<ImgListData> thumbUrlList) {
		this.thumbUrlList = thumbUrlList;
	}
}
