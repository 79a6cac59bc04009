/*
 * Bundles a single seller's info with its image list; the two are set independently, so a caller
 * may find the info present while the image list is still null.
 */
package com.lordator.epark.entity.service;

import com.lordator.epark.entity.Data;

import java.util.List;

/**
 * @Description: 根据商家Id获取商家详情返回结果
 */

public class StoreDetailsData extends Data {
	private List<ImgListData> imgList;//图片列表
	private SellerInfoData sellerInfo;//商家信息

	public List<ImgListData> getImgList() {
		return imgList;
	}

	public void setImgList(List<ImgListData> imgList) {
		this.imgList = imgList;
	}

	public SellerInfoData getSellerInfo() {
		return sellerInfo;
	}

	public void setSellerInfo(SellerInfoData sellerInfo) {
		this.sellerInfo = sellerInfo;
	}
}
