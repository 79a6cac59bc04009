/*
 * Plain holder for the commonly used letterhead detail reply: error_code and msg give the status,
 * and result holds one InvoiceSubmitData; with the Gson converter that BaseApi installs, fields
 * are matched by name.
 */
package com.lordator.epark.http.json;

import com.lordator.epark.ui.invoice.net.InvoiceSubmitData;

/**
 * 常用抬头详情
 */
public class GetCommonlyUsedLetterheadDetailResponse {

    private int error_code;
    private String msg;
    /**
     * Left null when the reply has no result key, and error_code then stays 0.
     */
    private InvoiceSubmitData result;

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

    public InvoiceSubmitData getResult() {
        return result;
    }

    public void setResult(InvoiceSubmitData result) {
        this.result = result;
    }
}
