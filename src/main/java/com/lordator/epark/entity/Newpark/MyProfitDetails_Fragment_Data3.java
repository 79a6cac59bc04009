/*
 * Holds a list of entries, each with a double amount and a long time, together with the usual
 * error block of a numeric code and two message strings. The accessors do no checking, so an unset
 * amount reads as 0.0 and an unset time as 0, both indistinguishable from real zeros.
 */
package com.lordator.epark.entity.Newpark;

import java.util.List;

/**
 * 提现记录
 */
public class MyProfitDetails_Fragment_Data3 {

    private ErrorBean error;
    /**
     * The list reference itself is stored and returned, so any code holding it sees later changes;
     * it is null, not empty, until set.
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

        private double extractAmount;
        private long extractTime;

        public double getExtractAmount() {
            return extractAmount;
        }

        public void setExtractAmount(double extractAmount) {
            this.extractAmount = extractAmount;
        }

        public long getExtractTime() {
            return extractTime;
        }

        public void setExtractTime(long extractTime) {
            this.extractTime = extractTime;
        }
    }
}
