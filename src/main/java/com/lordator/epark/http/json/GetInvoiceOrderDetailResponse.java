/*
 * Plain holder for the reply that lists the payment records behind an invoice: error_code and msg
 * give the status, and result holds InvoiceOrderDetailData entries; Gson fills the fields by name.
 */
package com.lordator.epark.http.json;

import com.lordator.epark.ui.invoice.net.InvoiceOrderDetailData;

import java.util.List;

/**
 * 发票对应的支付记录
 */
public class GetInvoiceOrderDetailResponse {

    private int error_code;
    private String msg;
    /**
     * Null, not empty, when the reply omits result, so check it before iterating.
     */
    private List<InvoiceOrderDetailData> result;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<InvoiceOrderDetailData> getResult() {
        return result;
    }

    public void setResult(List<InvoiceOrderDetailData> result) {
        this.result = result;
    }
}
