/*
 * Holds one image address; WashSellerInfoData uses it for both full images and thumbnails.
 */
package com.lordator.epark.entity.service;

import com.lordator.epark.entity.Data;

/**
 * @Description:图片
 */
public class ImgListData extends Data {

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
