/*
 * Describes one delivery address of a user: ids, the user's name and phone, address text, a
 * default marker and two booleans for selection state. Accessors copy values in and out with no
 * checks. AddressManagerListData and ReadyOrderData hold lists of this class.
 */
package com.lordator.epark.entity.order;

import com.lordator.epark.entity.Data;

public class AddressManagerData extends Data {

	/**
	 * 收货地址
	 */
	private static final long serialVersionUID = 1L;
	private String addressId;// 地址ID
	private String userId;// 用户id
	private String userName;// 用户名
	private String userPhone;// 用户手机号
	private String addressFid;// 地址id流水
	private String addressFname;// 地址名称
	private String addressDetail;// 详细地址
	/**
	 * A string, not a boolean; this class does not decide which values count as default.
	 */
	private String defaultAddress;
	/**
	 * Separate from userPhone; the two are never synced. setTel assigns without "this." because
	 * its lowercase parameter tel does not shadow the capitalised field.
	 */
	private String Tel;
	/**
	 * isSelect and isNomal default to false; their accessors are isSelect/setSelect and
	 * isNomal/setNomal, and these keep the field spelling.
	 */
	private boolean isSelect;
	private boolean isNomal;

	public boolean isNomal() {
		return isNomal;
	}

	public void setNomal(boolean isNomal) {
		this.isNomal = isNomal;
	}

	public String getTel() {
		return Tel;
	}

	public void setTel(String tel) {
		Tel = tel;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getAddressFid() {
		return addressFid;
	}

	public void setAddressFid(String addressFid) {
		this.addressFid = addressFid;
	}

	public String getAddressFname() {
		return addressFname;
	}

	public void setAddressFname(String addressFname) {
		this.addressFname = addressFname;
	}

	public String getAddressDetail() {
		return addressDetail;
	}

	public void setAddressDetail(String addressDetail) {
		this.addressDetail = addressDetail;
	}

	public String getDefaultAddress() {
		return defaultAddress;
	}

	public void setDefaultAddress(String defaultAddress) {
		this.defaultAddress = defaultAddress;
	}
}
