/*
 * Pairs a parking record with a ParkData object as two independently set references. Neither
 * setter touches the other field, so a caller needs both setters to fill in a full detail.
 */
package com.lordator.epark.entity.Park;

import com.lordator.epark.entity.Data;
import com.lordator.epark.entity.My.ParkingRecordData;

public class ParkingDetailData extends Data {

	/**
	 * 停车详情
	 */
	private static final long serialVersionUID = 1L;

	private ParkingRecordData parkingRecord;
	private ParkData parkInfo;

	public ParkingRecordData getParkingRecord() {
		return parkingRecord;
	}

	public void setParkingRecord(ParkingRecordData parkingRecord) {
		this.parkingRecord = parkingRecord;
	}

	public ParkData getParkInfo() {
		return parkInfo;
	}

	public void setParkInfo(ParkData parkInfo) {
		this.parkInfo = parkInfo;
	}
}
