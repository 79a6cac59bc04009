/*
 * Holds a single new-message flag as a String, so callers compare it as text.
 */
package com.lordator.epark.entity.service;

import com.lordator.epark.entity.Data;

/**
 * @Description:最新消息
 */
public class InfoData extends Data {

	private String flag;//0 有新消息

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
