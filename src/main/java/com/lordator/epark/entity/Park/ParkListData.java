/*
 * Wraps one park in parkInfo and a list of parks in parkList; the two fields are independent, and
 * each stays null until its setter stores a reference.
 */
package com.lordator.epark.entity.Park;

import com.lordator.epark.entity.Data;

import java.util.ArrayList;

public class ParkListData extends Data {

	/**
	 * 停车场列表
	 */
	private static final long serialVersionUID = 1L;
	private ParkData parkInfo;
	private ArrayList<ParkData> parkList;

	public ParkData getParkInfo() {
		return parkInfo;
	}

	public void setParkInfo(ParkData parkInfo) {
		this.parkInfo = parkInfo;
	}

	public ArrayList<ParkData> getParkList() {
		return parkList;
	}

	public void setParkList(ArrayList<ParkData> parkList) {
		this.parkList = parkList;
	}
}
