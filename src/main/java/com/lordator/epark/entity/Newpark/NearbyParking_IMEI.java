/*
 * Holds the usual error block of a numeric code and two message strings, and a data block with a
 * user id string, an int usage flag and an int amount. The accessors only pass values through, so
 * the data block is null until set and its int fields read as 0.
 */
package com.lordator.epark.entity.Newpark;

/**
 * 设备首次登录红包
 */
public class NearbyParking_IMEI {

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

        private String userId;
        /**
         * Reads 0 when unset, like every int field here, so a missing value looks the same as 0.
         */
        private int isRedUse;
        /**
         * An int here, while the balance amount in CashBonusData is a double, so this field cannot
         * keep a fractional value.
         */
        private int redAmount;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getIsRedUse() {
            return isRedUse;
        }

        public void setIsRedUse(int isRedUse) {
            this.isRedUse = isRedUse;
        }

        public int getRedAmount() {
            return redAmount;
        }

        public void setRedAmount(int redAmount) {
            this.redAmount = redAmount;
        }
    }
}
