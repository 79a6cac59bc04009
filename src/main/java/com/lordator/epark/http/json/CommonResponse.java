/*
 * Response shape with an int error_code and a string result, whose field names follow the JSON
 * keys, underscores included.
 */
package com.lordator.epark.http.json;

/**
 * 发票接口通用返回
 */
public class CommonResponse {

    private int error_code;
    private String result;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
