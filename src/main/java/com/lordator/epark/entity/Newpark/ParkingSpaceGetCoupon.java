/*
 * Holds the usual error block of a numeric code and two message strings, and one coupon block with
 * an id, two type codes, an amount, a discount, a text, a further type code and a theme. Nothing
 * here links the codes to the fields that apply to them. Every accessor passes its value straight
 * through, so unset numbers read as 0 and unset strings as null.
 */
package com.lordator.epark.entity.Newpark;

/**
 * 车位优惠券
 */
public class ParkingSpaceGetCoupon {

    private ErrorBean error;
    private DataBean data;

    public ErrorBean getError() {
        return error;
    }

    public void setError(ErrorBean error) {
        this.error = error;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class ErrorBean {

        private int returnCode;
        private String returnMessage;
        private String returnUserMessage;

        public int getReturnCode() {
            return returnCode;
        }

        public void setReturnCode(int returnCode) {
            this.returnCode = returnCode;
        }

        public String getReturnMessage() {
            return returnMessage;
        }

        public void setReturnMessage(String returnMessage) {
            this.returnMessage = returnMessage;
        }

        public String getReturnUserMessage() {
            return returnUserMessage;
        }

        public void setReturnUserMessage(String returnUserMessage) {
            this.returnUserMessage = returnUserMessage;
        }
    }

    public static class DataBean {

        /**
         * An int, while MyVoucherData keeps its id as a long, so moving an id from there into this
         * field needs a narrowing cast that can lose high bits.
         */
        private int id;
        private int type;
        private int infoType;
        /**
         * A double, so sums of several amounts can carry binary rounding; rounding before display
         * avoids long fractional tails.
         */
        private double amount;
        private double discount;
        private String info;
        /**
         * Reads 0 when unset, which is also the first of the two listed values, so a missing value
         * cannot be told apart from that kind.
         */
        private int seniorCouponType;//0 观影券 1 洗车券
        private String seniorCouponTheme;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getInfoType() {
            return infoType;
        }

        public void setInfoType(int infoType) {
            this.infoType = infoType;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public double getDiscount() {
            return discount;
        }

        public void setDiscount(double discount) {
            this.discount = discount;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public int getSeniorCouponType() {
            return seniorCouponType;
        }

        public void setSeniorCouponType(int seniorCouponType) {
            this.seniorCouponType = seniorCouponType;
        }

        public String getSeniorCouponTheme() {
            return seniorCouponTheme;
        }

        public void setSeniorCouponTheme(String seniorCouponTheme) {
            this.seniorCouponTheme = seniorCouponTheme;
        }
    }
}
