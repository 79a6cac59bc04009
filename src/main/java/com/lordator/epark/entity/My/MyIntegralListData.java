/*
 * Points detail response: the member's IntegralData summary plus the point record list, each null
 * until set.
 */
package com.lordator.epark.entity.My;

import com.lordator.epark.entity.Data;

import java.util.ArrayList;

/**
 * 积分详情列表
 */
public class MyIntegralListData extends Data {

	private static final long serialVersionUID = 1L;

	/**
	 * Typed IntegralData, which itself holds a MemberExtendData under the same field name.
	 */
	private IntegralData memberExtend;

	private ArrayList<PointRecordlistData> pointRecordlist;

	public IntegralData getMemberExtend() {
		return memberExtend;
	}

	public void setMemberExtend(IntegralData memberExtend) {
		this.memberExtend = memberExtend;
	}

	public ArrayList<PointRecordlistData> getPointRecordlist() {
		return pointRecordlist;
	}

	public void setPointRecordlist(ArrayList<PointRecordlistData> pointRecordlist) {
		this.pointRecordlist = pointRecordlist;
	}
}
