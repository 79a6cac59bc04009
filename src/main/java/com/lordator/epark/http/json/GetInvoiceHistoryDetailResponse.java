/*
 * Plain holder for the invoice detail reply: error_code and msg give the status, and result holds
 * one InvoiceHistoryDetailData; Gson matches the fields by name, so renaming one breaks parsing.
 */
package com.lordator.epark.http.json;

import com.lordator.epark.ui.invoice.net.InvoiceHistoryDetailData;

/**
 * 发票详情
 */
public class GetInvoiceHistoryDetailResponse {

    private int error_code;
    private String msg;
    /**
     * Stays null if the key is absent from the reply.
     */
    private InvoiceHistoryDetailData result;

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

    public InvoiceHistoryDetailData getResult() {
        return result;
    }

    public void setResult(InvoiceHistoryDetailData result) {
        this.result = result;
    }
}
