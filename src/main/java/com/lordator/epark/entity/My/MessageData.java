/*
 * Holds one message: title, content, creation time in text form, a bussId and a creator. All are
 * Strings with getters and setters, and none is checked or given a default.
 */
package com.lordator.epark.entity.My;

import com.lordator.epark.entity.Data;

/**
 * 消息
 */
public class MessageData extends Data {

	private static final long serialVersionUID = 1L;

	private String title;
	private String content;
	private String createAtStr;
	private String bussId;//活动id
	private String creator;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateAtStr() {
		return createAtStr;
	}

	public void setCreateAtStr(String createAtStr) {
		this.createAtStr = createAtStr;
	}

	public String getBussId() {
		return bussId;
	}

	public void setBussId(String bussId) {
		this.bussId = bussId;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}
}
