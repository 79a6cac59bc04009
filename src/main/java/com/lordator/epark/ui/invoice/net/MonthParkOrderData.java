/*
 * Holds one monthly-card purchase that can be invoiced: plate, card package name, purchase time,
 * amount paid and record id, plus a local check flag. CarParkMonthOrderActivity binds rows from
 * these objects, flips isCheck on each tap, sums payMoney over the checked ones and sends their
 * payRecordId values on.
 */
package com.lordator.epark.ui.invoice.net;

import com.lordator.epark.entity.Data;

/**
 * 按照订单的开发票
 */
public class MonthParkOrderData extends Data {

    private String carNo;      //车牌号码
    private String payRecordId;  //记录ID
    private double payMoney;
    private String cardName; //月卡套餐名字
    private String buyTime;

    /**
     * Selection state for the list screen. It starts false, so newly loaded records appear
     * unchecked until they are tapped or selected with select-all.
     */
    private boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public double getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    public String getPayRecordId() {
        return payRecordId;
    }

    public void setPayRecordId(String payRecordId) {
        this.payRecordId = payRecordId;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(String buyTime) {
        this.buyTime = buyTime;
    }
}
