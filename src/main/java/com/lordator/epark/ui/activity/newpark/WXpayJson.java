/*
 * Holds the parsed reply to a tip payment made through WeChat Pay. The reply has two parts: an
 * error block with a numeric code and two messages, and a WXpayData payload. The class only has
 * plain getters and setters, and nothing fills in a default, so either part stays null until
 * something sets it.
 */
package com.lordator.epark.ui.activity.newpark;

import com.lordator.epark.model.WXpayData;

/**
 * 打赏微信支付返回数据
 */
public class WXpayJson {

    private ErrorBean error;
    private WXpayData data;

    public ErrorBean getError() {
        return error;
    }

    public void setError(ErrorBean error) {
        this.error = error;
    }

    public WXpayData getData() {
        return data;
    }

    public void setData(WXpayData data) {
        this.data = data;
    }

    /**
     * The error block keeps returnMessage and returnUserMessage as separate strings, so a caller
     * can choose which text to show. No field is checked when it is set.
     */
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
