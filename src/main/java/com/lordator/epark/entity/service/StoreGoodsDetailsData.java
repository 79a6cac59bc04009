/*
 * Pairs a goods detail, typed as WashSellerInfoData, with its image list; both are stored as given
 * and stay null until their setters run.
 */
package com.lordator.epark.entity.service;

import com.lordator.epark.entity.Data;

import java.util.List;

/**
 * @Description:根据商品Id获取商品详细购买数据
 */

public class StoreGoodsDetailsData extends Data {
	private WashSellerInfoData goodDetail;//商品详情
	private List<ImgListData> imgList;//商品详情图片

	public WashSellerInfoData getGoodDetail() {
		return goodDetail;
	}

	public void setGoodDetail(WashSellerInfoData goodDetail) {
		this.goodDetail = goodDetail;
	}

	public List<ImgListData> getImgList() {
		return imgList;
	}

	public void setImgList(List<ImgListData> imgList) {
		this.imgList = imgList;
	}
}
