/*
 * Wraps a list of AddressManagerData entries under memberAddressList; the list is stored and
 * returned as the same reference, so it is null until set and shared with the caller.
 */
package com.lordator.epark.entity.order;

import com.lordator.epark.entity.Data;

import java.util.List;

public class AddressManagerListData extends Data {

	/**
	 * 收货地址列表
	 */
	private static final long serialVersionUID = 1L;

	private List<AddressManagerData> memberAddressList;

	public List<AddressManagerData> getMemberAddressList() {
		return memberAddressList;
	}

	public void setMemberAddressList(List<AddressManagerData> memberAddressList) {
		this.memberAddressList = memberAddressList;
	}
}
