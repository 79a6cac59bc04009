/*
 * Holds one seller category: id, name, a count kept as text and an image address. All four fields
 * are Strings with plain accessors.
 */
package com.lordator.epark.entity.service;

import com.lordator.epark.entity.Data;

/**
 * @Description:商家分类
 */
public class SellerTypesData extends Data {

	private String id;
	private String name;
	/**
	 * The count is a String, so a numeric display or total needs parsing.
	 */
	private String count;
	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
