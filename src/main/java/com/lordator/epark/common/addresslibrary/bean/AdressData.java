/*
 * Holds a list of Province entries as an address payload, on top of whatever Data provides.
 */
package com.lordator.epark.common.addresslibrary.bean;

import com.lordator.epark.entity.Data;

import java.util.List;

public class AdressData extends Data {
	private List<Province> addressList ;

	public List<Province> getAddressList() {
		return addressList;
	}

	public void setAddressList(List<Province> addressList) {
		this.addressList = addressList;
	}

}
