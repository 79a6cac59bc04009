/*
 * Wraps a single image address string behind a getter and setter.
 */
package com.lordator.epark.entity;

/**
 * 图片地址
 */
public class UrlData extends Data {

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
