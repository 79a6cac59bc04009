/*
 * Holds only the usual error block with a numeric code and two message strings, with no data part,
 * so the outcome can be judged only from the code and messages.
 */
package com.lordator.epark.entity.Newpark;

/**
 * 领取红包
 */
public class NearbyParking_red {

    private ErrorBean error;

    public ErrorBean getError() {
        return error;
    }

    public void setError(ErrorBean error) {
        this.error = error;
    }

    public static class ErrorBean {

        /**
         * Reads 0 until set, so a missing code and a code of 0 look the same to callers.
         */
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
}
