/*
 * Holds the parsed reply to a tip payment made through Alipay. The error block has the same shape
 * as the WeChat reply, and the data block carries only the order string. Every member is a plain
 * getter or setter with no validation or default, so error, data and orderStr stay null until
 * something sets them.
 */
package com.lordator.epark.ui.activity.newpark;

/**
 * 打赏支付宝支付返回数据
 */
public class ZFBpayJson {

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

    /**
     * Has the same fields as the WeChat reply's error block, but is a separate type, so the two
     * cannot be assigned to each other.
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

    /**
     * This data block carries only the Alipay order string, so no other field of the payment reply
     * is parsed into it.
     */
    public static class DataBean {
        private String orderStr;    // 支付宝订单串

        public String getOrderStr() {
            return orderStr;
        }

        public void setOrderStr(String orderStr) {
            this.orderStr = orderStr;
        }
    }
}
