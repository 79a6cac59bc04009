/*
 * Month-card response holding three independent values: a park card list, a single park card and a
 * member card list. Each is null until set and returned as stored.
 */
package com.lordator.epark.entity.My;

import com.lordator.epark.entity.Data;

import java.util.ArrayList;

/**
 * 月卡数据列表
 */
public class MonthCardListData extends Data {

	private static final long serialVersionUID = 1L;
	private ArrayList<MonthCardData> parkMonthCardList;

    private MonthCardData parkMonthCard;

    public ArrayList<MonthCardData> getParkMonthCardList() {
        return parkMonthCardList;
    }

    public void setParkMonthCardList(ArrayList<MonthCardData> parkMonthCardList) {
        this.parkMonthCardList = parkMonthCardList;
    }

    public MonthCardData getParkMonthCard() {
        return parkMonthCard;
    }

    public void setParkMonthCard(MonthCardData parkMonthCard) {
        this.parkMonthCard = parkMonthCard;
    }


	/**
	 * Declared after the accessors above; field order has no effect in Java, and this list is
	 * separate from parkMonthCardList.
	 */
	private ArrayList<MonthCardData> memberMonthCardList;

	public ArrayList<MonthCardData> getMemberMonthCardList() {
		return memberMonthCardList;
	}

	public void setMemberMonthCardList(
			ArrayList<MonthCardData> memberMonthCardList) {
		this.memberMonthCardList = memberMonthCardList;
	}
}
