/*
 * Wraps one parking record reference; the getter returns the same object the setter stored, or
 * null before any set.
 */
package com.lordator.epark.entity.Park;

import com.lordator.epark.entity.Data;
import com.lordator.epark.entity.My.ParkingRecordData;

public class ParkingData extends Data {
	private ParkingRecordData parkingRecord;

	public ParkingRecordData getParkingRecord() {
		return parkingRecord;
	}

	public void setParkingRecord(ParkingRecordData parkingRecord) {
		this.parkingRecord = parkingRecord;
	}
}
