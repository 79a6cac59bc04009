/*
 * Holds a result made of two parts: an error block with a numeric code and two message strings,
 * and a data block with a single balance amount. The getters and setters only read and write
 * fields, so nothing here checks whether the code signals success or whether data is present.
 * Either object stays null until its setter is called.
 */
package com.lordator.epark.entity.Newpark;

/**
 * 现金红包余额
 */
public class CashBonusData {

    private ErrorBean error;
    /**
     * Null until set, so a chained call such as getData().getRedAmount() throws
     * NullPointerException when this part was never filled.
     */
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

        private double redAmount;

        public double getRedAmount() {
            return redAmount;
        }

        public void setRedAmount(double redAmount) {
            this.redAmount = redAmount;
        }
    }
}
