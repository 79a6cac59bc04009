/*
 * Holds one parking order record as plain fields with getters and setters on top of the shared
 * Data base. Nothing here computes or checks a value: every setter stores its argument as given
 * and every getter returns it unchanged. Most fields, including the money amounts and the flags,
 * are Strings and read as null until set. The exceptions are state, bookfee and wrongFlug, which
 * are ints and read as 0 until set, so for those an unset value and a real 0 look the same.
 */
package com.lordator.epark.entity.My;

import com.lordator.epark.entity.Data;

public class ParkingRecordData extends Data {
    /**
     * Java serialization uses this fixed version instead of one computed from the class shape, so
     * adding a field keeps older serialized records readable, while changing the number makes them
     * unreadable.
     */
    private static final long serialVersionUID = 1L;
    private String carNo;
    private String tel;
    private String piace;
    private String orderId;
    private String barCode;
    private String barCodeFlag;        //二维码/条码开关状态  ，用于嵌入第三方二维码/条码显示页面   1：显示   0：不显示
    private String parkName;
    private String stime;
    private String etime;
    /**
     * Amounts are kept as text, so totals, discounts and fees must be parsed before any
     * arithmetic, and a null or non-numeric value fails at that parse rather than here.
     */
    private String totalPrice;
    private String payFee;
    private String preserve06;//折后价
    /**
     * Flags here are Strings, so a test must compare text, such as "1".equals(preserve07); a null,
     * meaning never set, fails that test just as "0" does.
     */
    private String preserve07;     //0未欠款   1代表欠款
    private String preserve09;     //0: 不是联动停车   1:联动停车

    private int state;
    private String parkTime;
    private String id;
    private boolean isSelected;
    private String bookingTimeStr;

    /**
     * The fee exists both as this int and as the String bookfeeStr, and each setter writes only
     * its own field, so a caller that updates one must update the other to keep them matching.
     */
    private int bookfee;  //预定费用
    private String bookfeeStr;
    private String preserve08;//主要用于登陆人是联动账户时
    private String favourableMoney; //优惠金额

    private String parkId;
    private int wrongFlug;//接口类型标识   1是;0 不是
    /**
     * Unlike wrongFlug just above, this flag is a String, so the two are tested differently: an
     * int comparison for one and a text comparison for the other.
     */
    private String constructionBankFlag;//是否为建设银行订单，1是，0否，预付费中有值
    public String getConstructionBankFlag() {
        return constructionBankFlag;
    }

    public void setConstructionBankFlag(String constructionBankFlag) {
        this.constructionBankFlag = constructionBankFlag;
    }

    public String getParkId() {
        return parkId;
    }

    public void setParkId(String parkId) {
        this.parkId = parkId;
    }


    public String getPreserve09() {
        return preserve09;
    }

    public void setPreserve09(String preserve09) {
        this.preserve09 = preserve09;
    }

    public int getWrongFlug() {
        return wrongFlug;
    }

    public void setWrongFlug(int wrongFlug) {
        this.wrongFlug = wrongFlug;
    }

    public String getFavourableMoney() {
        return favourableMoney;
    }

    public void setFavourableMoney(String favourableMoney) {
        this.favourableMoney = favourableMoney;
    }

    public String getPreserve08() {
        return preserve08;
    }

    public void setPreserve08(String preserve08) {
        this.preserve08 = preserve08;
    }

    public int getBookfee() {
        return bookfee;
    }

    public void setBookfee(int bookfee) {
        this.bookfee = bookfee;
    }

    public String getBookingTimeStr() {
        return bookingTimeStr;
    }

    public void setBookingTimeStr(String bookingTimeStr) {
        this.bookingTimeStr = bookingTimeStr;
    }

    public String getBookfeeStr() {
        return bookfeeStr;
    }

    public void setBookfeeStr(String bookfeeStr) {
        this.bookfeeStr = bookfeeStr;
    }

    public String getBarCodeFlag() {
        return barCodeFlag;
    }

    public void setBarCodeFlag(String barCodeFlag) {
        this.barCodeFlag = barCodeFlag;
    }

    /**
     * The field is named isSelected but the accessors follow the JavaBeans boolean pattern, so
     * accessor-based tools see a property called selected while field-based mapping sees
     * isSelected.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getPiace() {
        return piace;
    }

    public void setPiace(String piace) {
        this.piace = piace;
    }

    public String getParkName() {
        return parkName;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public String getEtime() {
        return etime;
    }

    public void setEtime(String etime) {
        this.etime = etime;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getPayFee() {
        return payFee;
    }

    public void setPayFee(String payFee) {
        this.payFee = payFee;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getParkTime() {
        return parkTime;
    }

    public void setParkTime(String parkTime) {
        this.parkTime = parkTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getPreserve06() {
        return preserve06;
    }

    public void setPreserve06(String preserve06) {
        this.preserve06 = preserve06;
    }

    public String getPreserve07() {
        return preserve07;
    }

    public void setPreserve07(String preserve07) {
        this.preserve07 = preserve07;
    }

}
