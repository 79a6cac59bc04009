/*
 * Wraps the parking records as an ArrayList of ParkingRecordData; null until set and returned as
 * stored, not copied.
 */
package com.lordator.epark.entity.My;

import com.lordator.epark.entity.Data;

import java.util.ArrayList;

/**
 * 停车记录列表
 */
public class ParkingListData extends Data {

	private static final long serialVersionUID = 1L;

	private ArrayList<ParkingRecordData> parkingRecordList;

    public ArrayList<ParkingRecordData> getParkingRecordList() {
        return parkingRecordList;
    }

    public void setParkingRecordList(ArrayList<ParkingRecordData> parkingRecordList) {
        this.parkingRecordList = parkingRecordList;
    }
}
