/*
 * Describes one promotional activity: its id and type, an image, a target address, a linked coupon
 * id, its creator and a flag for permission checking. Each field is a String with a plain getter
 * and setter.
 */
package com.lordator.epark.entity.service;

import com.lordator.epark.entity.Data;

/**
 * @Description:活动
 */
public class ActivityListData extends Data {

	private String activityId;
	private String activityType;
	private String activityImg;//活动图片
	private String activityUrl;
	private String couponId;
	private String creator;
	/**
	 * Stored as a String, so a check must compare against the text "1", not the int 1.
	 */
	private String preserve01;//1 需要权限校验

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getActivityType() {
		return activityType;
	}

	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}

	public String getActivityImg() {
		return activityImg;
	}

	public void setActivityImg(String activityImg) {
		this.activityImg = activityImg;
	}

	public String getActivityUrl() {
		return activityUrl;
	}

	public void setActivityUrl(String activityUrl) {
		this.activityUrl = activityUrl;
	}

	public String getCouponId() {
		return couponId;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getPreserve01() {
		return preserve01;
	}

	public void setPreserve01(String preserve01) {
		this.preserve01 = preserve01;
	}
}
