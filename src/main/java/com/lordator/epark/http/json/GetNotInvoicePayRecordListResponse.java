/*
 * Plain holder for the reply listing payment records not yet invoiced: error_code and msg give the
 * status, and result holds ParkOrderData entries; Gson matches the fields by name.
 */
package com.lordator.epark.http.json;

import com.lordator.epark.ui.invoice.net.ParkOrderData;

import java.util.List;

/**
 * 未开票支付记录
 */
public class GetNotInvoicePayRecordListResponse {

    private int error_code;
    private String msg;
    /**
     * Null when the reply omits result, so check it before iterating.
     */
    private List<ParkOrderData> result;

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

    public List<ParkOrderData> getResult() {
        return result;
    }

    public void setResult(List<ParkOrderData> result) {
        this.result = result;
    }
}
