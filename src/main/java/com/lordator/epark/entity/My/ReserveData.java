package com.lordator.epark.entity.My;

import com.lordator.epark.entity.Data;

/**
 * canCancle, state and stateFlug are ints, so they read 0 when never set. 0 is not one of the
 * stateFlug values 1 to 6 listed below.
 */
public class ReserveData extends Data {

    private String id;
    private int canCancle;// 是否能够取消,0是不可以取消；1可以取消  预约 入场之前可以点击
    private String parkName;  //停车场名称
    private String beginTimeSt;  //停车时间
    private String endTimeSt;
    private String carNo; //车牌号
    /**
     * The state values listed beside preserve07 are a separate numbering from stateFlug, so do not
     * mix the two codes.
     */
    private int state;
    //离店倒计时
    private int leftMinute;
    //最终状态标示,1：支付成功预约、2：已出场预约、3：已预约、4：取消预约订单、5：预约失败、6：已完成 未出场
    private int stateFlug;
    //预约入场倒计时
    private String bookingTimeStr;//预约单有，但是不是小于20分钟，就显示为空
    //提前入场
    private int waitNum;//等待入场人数
    /**
     * bookfee and preserve08 carry the same description and are set independently. Check which one
     * the caller fills before reading either.
     */
    private String bookfee;//预支费用，用于再支付(该预约单状态为：未支付)
    //    预定成功 ：state=5, 预定待支付：state=6, 预定进行中：state=1,2  freezeMoney》0, 预付费：state=3
    private String preserve07;//0:占位卡关卡不开   1:占位卡关卡开

    private String preserve08;// 预支费用，用于再支付(该预约单状态为：未支付)
    /**
     * This countdown is a string, like bookingTimeStr, which may be empty when the countdown is
     * not shown.
     */
    private String preserve09;//预约入场倒计时

    /**
     * @return the stateFlug
     */
    public int getStateFlug() {
        return stateFlug;
    }

    /**
     * @param stateFlug
     *            the stateFlug to set
     */
    public void setStateFlug(int stateFlug) {
        this.stateFlug = stateFlug;
    }

    /**
     *
     * @return the bookingTimeStr
     */
    public String getBookingTimeStr() {
        return bookingTimeStr;
    }

    /**
     *
     * @param bookingTimeStr
     *            the bookingTimeStr to set
     */
    public void setBookingTimeStr(String bookingTimeStr) {
        this.bookingTimeStr = bookingTimeStr;
    }

    /**
     * @return the leftMinute
     */
    public int getLeftMinute() {
        return leftMinute;
    }

    /**
     * @param leftMinute
     *            the leftMinute to set
     */
    public void setLeftMinute(int leftMinute) {
        this.leftMinute = leftMinute;
    }

    /**
     * @return the waitNum
     */
    public int getWaitNum() {
        return waitNum;
    }

    /**
     * @param waitNum
     *            the waitNum to set
     */
    public void setWaitNum(int waitNum) {
        this.waitNum = waitNum;
    }

    /**
     * @return the bookfee
     */
    public String getBookfee() {
        return bookfee;
    }

    /**
     * @param bookfee
     *            the bookfee to set
     */
    public void setBookfee(String bookfee) {
        this.bookfee = bookfee;
    }

    /**
     * @return the preserve07
     */
    public String getPreserve07() {
        return preserve07;
    }

    /**
     * @param preserve07
     *            the preserve07 to set
     */
    public void setPreserve07(String preserve07) {
        this.preserve07 = preserve07;
    }

    public String getPreserve08() {
        return preserve08;
    }

    /**
     * @param preserve08
     *            the preserve08 to set
     */
    public void setPreserve08(String preserve08) {
        this.preserve08 = preserve08;
    }

    public String getPreserve09() {
        return preserve09;
    }

    /**
     * @param preserve09
     *            the preserve09 to set
     */
    public void setPreserve09(String preserve09) {
        this.preserve09 = preserve09;
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id
     *            the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return the canCancle
     */
    public int getCanCancle() {
        return canCancle;
    }

    /**
     * @param canCancle
     *            the canCancle to set
     */
    public void setCanCancle(int canCancle) {
        this.canCancle = canCancle;
    }

    /**
     * @return the parkName
     */
    public String getParkName() {
        return parkName;
    }

    /**
     * @param parkName
     *            the parkName to set
     */
    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    /**
     * @return the beginTimeSt
     */
    public String getBeginTimeSt() {
        return beginTimeSt;
    }

    /**
     * @param beginTimeSt
     *            the beginTimeSt to set
     */
    public void setBeginTimeSt(String beginTimeSt) {
        this.beginTimeSt = beginTimeSt;
    }

    /**
     * @return the endTimeSt
     */
    public String getEndTimeSt() {
        return endTimeSt;
    }

    /**
     * @param endTimeSt
     *            the endTimeSt to set
     */
    public void setEndTimeSt(String endTimeSt) {
        this.endTimeSt = endTimeSt;
    }

    /**
     * @return the carNo
     */
    public String getCarNo() {
        return carNo;
    }

    /**
     * @param carNo
     *            the carNo to set
     */
    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    /**
     * @return the state
     */
    public int getState() {
        return state;
    }

    /**
     * @param state
     *            the state to set
     */
    public void setState(int state) {
        this.state = state;
    }
}
