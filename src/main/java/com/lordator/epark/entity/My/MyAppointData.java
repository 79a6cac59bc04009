/*
 * Wraps the user's reservations as a List of ReserveData, null until set.
 */
package com.lordator.epark.entity.My;

import com.lordator.epark.entity.Data;

import java.util.List;

/**
 * 我的预约实体
 */
public class MyAppointData extends Data {

	private List<ReserveData> list;

	public List<ReserveData> getList() {
		return list;
	}

	public void setList(List<ReserveData> list) {
		this.list = list;
	}
}
