/*
 * Holds one park-order record that can be selected for invoicing: amount paid, start and leave
 * times, plate, parking time and record id, plus a local check flag. It extends Data and adds only
 * getters and setters with no checks.
 */
package com.lordator.epark.ui.invoice.net;

import com.lordator.epark.entity.Data;

/**
 * 按照订单的开发票
 */
public class ParkOrderData extends Data {
    private double payMoney;

    private String sTime;      //开始时间
    private String eTime;      //离开时间
    private String carNo;      //车牌号码
    private String parkTime;   //停车时间
    private String payRecordId;  //记录ID

    /**
     * Selection flag, false until setCheck(true) is called; it uses the same toggle pattern as
     * MonthParkOrderData.
     */
    private boolean isCheck;

    /**
     * eTime has two accessor pairs, geteTime/seteTime and getETime/setETime, and both read and
     * write the same field, so a change made through one spelling is seen through the other.
     */
    public String geteTime() {
        return eTime;
    }

    public void seteTime(String eTime) {
        this.eTime = eTime;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * sTime has only this lower-case pair, getsTime and setsTime, with no capitalised getter.
     */
    public String getsTime() {
        return sTime;
    }

    public void setsTime(String sTime) {
        this.sTime = sTime;
    }

    public double getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    public String getParkTime() {
        return parkTime;
    }

    public void setParkTime(String parkTime) {
        this.parkTime = parkTime;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getETime() {
        return eTime;
    }

    public void setETime(String eTime) {
        this.eTime = eTime;
    }

    public String getPayRecordId() {
        return payRecordId;
    }

    public void setPayRecordId(String payRecordId) {
        this.payRecordId = payRecordId;
    }
}
