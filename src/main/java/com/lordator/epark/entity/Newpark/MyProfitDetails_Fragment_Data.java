/*
 * Holds a list of entries and the usual error block of a numeric code and two message strings.
 * Each entry has an integer type, a mobile string, a name typed as Object, a double amount and a
 * long creation time. Getters return the stored list and values unchanged, with no checks, so
 * nulls and default zeros pass straight through to the caller.
 */
package com.lordator.epark.entity.Newpark;

import java.util.List;

/**
 * 收益明细
 */
public class MyProfitDetails_Fragment_Data {

    private ErrorBean error;
    private List<DataBean> data;

    public ErrorBean getError() {
        return error;
    }

    public void setError(ErrorBean error) {
        this.error = error;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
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

        private int incomeType;
        private String incomeUserMobile;
        /**
         * Typed as Object, so readers must check its runtime type or call toString; it may be
         * null, and a cast to String throws ClassCastException if it holds another type.
         */
        private Object incomeBusiName;
        /**
         * A double, so adding many amounts can show binary rounding, for example 0.1 + 0.2 giving
         * 0.30000000000000004.
         */
        private double incomeAmount;
        private long createTime;

        public int getIncomeType() {
            return incomeType;
        }

        public void setIncomeType(int incomeType) {
            this.incomeType = incomeType;
        }

        public String getIncomeUserMobile() {
            return incomeUserMobile;
        }

        public void setIncomeUserMobile(String incomeUserMobile) {
            this.incomeUserMobile = incomeUserMobile;
        }

        public Object getIncomeBusiName() {
            return incomeBusiName;
        }

        public void setIncomeBusiName(Object incomeBusiName) {
            this.incomeBusiName = incomeBusiName;
        }

        public double getIncomeAmount() {
            return incomeAmount;
        }

        public void setIncomeAmount(double incomeAmount) {
            this.incomeAmount = incomeAmount;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }
}
