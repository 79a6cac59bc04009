/*
 * Plain holder for the invoice history list reply: error_code and msg give the status, and result
 * holds a list of InvoiceHistoryData; Gson matches the fields by their exact names.
 */
package com.lordator.epark.http.json;

import com.lordator.epark.ui.invoice.net.InvoiceHistoryData;

import java.util.List;

/**
 * 历史发票列表
 */
public class GetInvoiceHistoryListResponse {

    private int error_code;
    private String msg;
    /**
     * Null, not empty, when the reply omits result, so check it before iterating.
     */
    private List<InvoiceHistoryData> result;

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

    public List<InvoiceHistoryData> getResult() {
        return result;
    }

    public void setResult(List<InvoiceHistoryData> result) {
        this.result = result;
    }
}
