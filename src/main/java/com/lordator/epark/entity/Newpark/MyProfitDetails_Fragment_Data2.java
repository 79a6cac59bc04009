/*
 * Holds a list of entries keyed by a month string, each with a count stored as a double, plus the
 * usual error block with a numeric code and two message strings. Nothing here sorts or checks the
 * entries, so they keep the order of the list handed to setData.
 */
package com.lordator.epark.entity.Newpark;

import java.util.List;

/**
 * 月度收益
 */
public class MyProfitDetails_Fragment_Data2 {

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

        /**
         * Kept as text, so sorting by this field compares strings; that matches calendar order
         * only when every value shares one zero-padded format.
         */
        private String month;
        private double incomeCount;

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public double getIncomeCount() {
            return incomeCount;
        }

        public void setIncomeCount(double incomeCount) {
            this.incomeCount = incomeCount;
        }
    }
}
