/*
 * Holds only a list of card entries with no error block, unlike the sibling types in this package.
 * Each entry has two ids, a name, a type code, an amount, a discount, an end time, a state, a paid
 * amount and several text fields. The getters and setters pass values straight through, and no
 * check ties the type code to the fields that are filled.
 */
package com.lordator.epark.entity.Newpark;

import java.util.List;

/**
 * 我的卡券
 */
public class MyVoucherData {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * A long here, while the id in ParkingSpaceGetCoupon is an int, so copying a value from
         * this field into that one needs a narrowing cast that can drop high bits.
         */
        private long id;
        private long businessId;
        private String name;
        private int type;//1折扣 2代金 3赠送 4高级卡券
        private String info;
        private double amount;
        private double discount;
        private int infoType;//卡券类别 1到5
        /**
         * A long whose unit is not set by this class; comparing it with a current time needs both
         * sides in the same unit.
         */
        private long endTime;
        /**
         * Separate from id: that one is a long and this one a string, so the two cannot be
         * compared without converting one side.
         */
        private String coupenId;
        /**
         * Reads 0 when unset, since int fields default to zero, so callers cannot tell a missing
         * state from a state of 0.
         */
        private int state;
        private double payAmount;
        private String useCondition;
        private String seniorCouponTheme;
        private String seniorCouponInfo;
        private String address;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public long getBusinessId() {
            return businessId;
        }

        public void setBusinessId(long businessId) {
            this.businessId = businessId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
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

        public int getInfoType() {
            return infoType;
        }

        public void setInfoType(int infoType) {
            this.infoType = infoType;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public String getCoupenId() {
            return coupenId;
        }

        public void setCoupenId(String coupenId) {
            this.coupenId = coupenId;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public double getPayAmount() {
            return payAmount;
        }

        public void setPayAmount(double payAmount) {
            this.payAmount = payAmount;
        }

        public String getUseCondition() {
            return useCondition;
        }

        public void setUseCondition(String useCondition) {
            this.useCondition = useCondition;
        }

        public String getSeniorCouponTheme() {
            return seniorCouponTheme;
        }

        public void setSeniorCouponTheme(String seniorCouponTheme) {
            this.seniorCouponTheme = seniorCouponTheme;
        }

        public String getSeniorCouponInfo() {
            return seniorCouponInfo;
        }

        public void setSeniorCouponInfo(String seniorCouponInfo) {
            this.seniorCouponInfo = seniorCouponInfo;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
