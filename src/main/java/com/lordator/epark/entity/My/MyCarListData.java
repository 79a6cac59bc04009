/*
 * Wraps the member's cars as an ArrayList of MyCarData; null until set, returned as stored rather
 * than copied.
 */
package com.lordator.epark.entity.My;

import com.lordator.epark.entity.Data;

import java.util.ArrayList;

/**
 * 我的车辆
 */
public class MyCarListData extends Data{


	private static final long serialVersionUID = 1L;

	private ArrayList<MyCarData> memberCarList;

    public ArrayList<MyCarData> getMemberCarList() {
        return memberCarList;
    }

    public void setMemberCarList(ArrayList<MyCarData> memberCarList) {
        this.memberCarList = memberCarList;
    }
}
