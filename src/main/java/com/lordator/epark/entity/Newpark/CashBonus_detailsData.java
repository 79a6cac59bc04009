/*
 * Holds a list of entries, each a type code, a creation time as a long and an amount, alongside
 * the usual error block with a numeric code and two message strings. The list field stays null
 * until a setter fills it. getData returns the stored list itself rather than a copy, so changes
 * made through it show in this object. No accessor does any checking.
 */
package com.lordator.epark.entity.Newpark;

import java.util.List;

/**
 * 现金红包明细
 */
public class CashBonus_detailsData {

    private ErrorBean error;
    /**
     * Null until set, which differs from an empty list; a loop over getData() must test for null
     * first or it throws NullPointerException.
     */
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

        private int busiType;
        private long createTime;
        private double amount;

        public int getBusiType() {
            return busiType;
        }

        public void setBusiType(int busiType) {
            this.busiType = busiType;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }
    }
}
