/*
 * Plain holder for the commonly used letterhead list reply: error_code and msg carry the status,
 * and result holds a list of InvoiceSubmitData; Gson fills the fields by their exact names.
 */
package com.lordator.epark.http.json;

import com.lordator.epark.ui.invoice.net.InvoiceSubmitData;

import java.util.List;

/**
 * 常用抬头列表
 */
public class GetCommonlyUsedLetterheadListResponse {

    private int error_code;
    private String msg;
    /**
     * Null, not empty, when the reply omits result, so check it before iterating.
     */
    private List<InvoiceSubmitData> result;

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

    public List<InvoiceSubmitData> getResult() {
        return result;
    }

    public void setResult(List<InvoiceSubmitData> result) {
        this.result = result;
    }
}
