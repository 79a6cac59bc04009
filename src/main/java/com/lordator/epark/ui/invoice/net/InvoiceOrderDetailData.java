/*
 * Holds one pay-per-visit parking record used when invoicing by order: plate, park name, start and
 * leave times, parking time, amount paid and the record id. It extends Data and adds only plain
 * getters and setters with no checks.
 */
package com.lordator.epark.ui.invoice.net;

import com.lordator.epark.entity.Data;

/**
 * 按照订单开票详情
 */
public class InvoiceOrderDetailData extends Data {

    private String sTime;      //开始时间
    private String carNo;      //车牌号码
    /**
     * The amount paid for this record, stored as a double; every other field here is a string.
     */
    private double payMoney;
    private String parkName;   //停车场名
    private String parkTime;   //停车时间
    private String eTime;      //离开时间
    private String payRecordId; //勾选记录Id

    /**
     * The accessors capitalise the leading letter of sTime and eTime (getSTime, getETime), which
     * differs from ParkOrderData's getsTime spelling.
     */
    public String getSTime() {
        return sTime;
    }

    public void setSTime(String sTime) {
        this.sTime = sTime;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public double getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    public String getParkName() {
        return parkName;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    public String getParkTime() {
        return parkTime;
    }

    public void setParkTime(String parkTime) {
        this.parkTime = parkTime;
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
