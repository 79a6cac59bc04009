/*
 * Wraps the balance consumption records as a list of ConsumeRecordData; the getter returns the
 * stored list itself, not a copy.
 */
package com.lordator.epark.entity.My;

import com.lordator.epark.entity.Data;

import java.util.List;

/**
 * 余额消费记录列表
 */
public class BalanceRecordListData extends Data{

	private List<ConsumeRecordData> balanceRecordList;

	public List<ConsumeRecordData> getBalanceRecordList() {
		return balanceRecordList;
	}

	public void setBalanceRecordList(
			List<ConsumeRecordData> balanceRecordList) {
		this.balanceRecordList = balanceRecordList;
	}
}
