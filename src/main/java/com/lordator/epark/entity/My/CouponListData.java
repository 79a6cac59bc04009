/*
 * Wraps the member's coupons as an ArrayList of CouponData; null until set, and the getter returns
 * the stored list itself.
 */
package com.lordator.epark.entity.My;

import com.lordator.epark.entity.Data;

import java.util.ArrayList;

/**
 * 优惠券数据
 */
public class CouponListData extends Data {


    private ArrayList<CouponData> memberCouponList;

    public ArrayList<CouponData> getMemberCouponList() {
        return memberCouponList;
    }

    public void setMemberCouponList(ArrayList<CouponData> memberCouponList) {
        this.memberCouponList = memberCouponList;
    }
}
