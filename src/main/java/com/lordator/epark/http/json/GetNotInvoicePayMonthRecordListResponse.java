/*
 * Plain holder for the reply listing month-card records that can be invoiced: error_code and msg
 * give the status, and result holds MonthParkOrderData entries; Gson fills the fields by name.
 */
package com.lordator.epark.http.json;

import com.lordator.epark.ui.invoice.net.MonthParkOrderData;

import java.util.List;

/**
 * 可开票月卡记录
 */
public class GetNotInvoicePayMonthRecordListResponse {

    private int error_code;
    private String msg;
    /**
     * Null, not empty, when the reply omits result, so check it before iterating.
     */
    private List<MonthParkOrderData> result;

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

    public List<MonthParkOrderData> getResult() {
        return result;
    }

    public void setResult(List<MonthParkOrderData> result) {
        this.result = result;
    }
}
