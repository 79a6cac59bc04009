/*
 * Holds the usual error block of a numeric code and two message strings, and a data value typed as
 * plain Object.
 */
package com.lordator.epark.entity.Newpark;

/**
 * 卡券适用门店
 */
public class MyVoucherFragmentAdapterData {

    private ErrorBean error;
    /**
     * Typed as Object, so its shape is not fixed here; readers must check the runtime type before
     * casting, or the cast throws ClassCastException, and must allow for null.
     */
    private Object data;

    public ErrorBean getError() {
        return error;
    }

    public void setError(ErrorBean error) {
        this.error = error;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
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
}
