/*
 * Holds one filter option with its id, parent id, name and a checked flag; the parent id lets an
 * option refer to the option above it.
 */
package com.lordator.epark.entity.service;

import com.lordator.epark.entity.Data;

/**
 * @Description:筛选条件
 */
public class ScreenData extends Data {

	private static final long serialVersionUID = 1L;

	private String id;
	private String parentId;
	private String name;
	/**
	 * Starts false; accessors isChecked and setChecked expose it as the bean property checked.
	 */
	private boolean isChecked;//是否选中

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
