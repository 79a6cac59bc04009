/*
 * Plain holder for the reply listing parks that can be invoiced: error_code and msg give the
 * status, and result holds ParkData entries; Gson matches the fields by name.
 */
package com.lordator.epark.http.json;

import com.lordator.epark.entity.Park.ParkData;

import java.util.List;

/**
 * 可开票停车场列表
 */
public class GetNotInvoiceParkListResponse {

    private int error_code;
    private String msg;
    /**
     * Null when the reply has no result key, so check it before iterating.
     */
    private List<ParkData> result;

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

    public List<ParkData> getResult() {
        return result;
    }

    public void setResult(List<ParkData> result) {
        this.result = result;
    }
}
