/*
 * Holds one WashSellerInfoData carrying seller and goods info together, plus an image list; it has
 * the same shape as StoreGoodsDetailsData but exposes the info under another accessor name.
 */
package com.lordator.epark.entity.service;

import com.lordator.epark.entity.Data;

import java.util.List;

/**
 * @Description:洗车门店详情
 */

public class WashStoreDetailsData extends Data {
	private WashSellerInfoData sellerAndGoodInfo;
	private List<ImgListData> imgList;

	public WashSellerInfoData getSellerAndGoodInfo() {
		return sellerAndGoodInfo;
	}

	public void setSellerAndGoodInfo(WashSellerInfoData sellerAndGoodInfo) {
		this.sellerAndGoodInfo = sellerAndGoodInfo;
	}

	public List<ImgListData> getImgList() {
		return imgList;
	}

	public void setImgList(List<ImgListData> imgList) {
		this.imgList = imgList;
	}
}
