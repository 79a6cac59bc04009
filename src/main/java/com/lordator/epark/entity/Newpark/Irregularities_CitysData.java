/*
 * Holds a result with an integer error code, a reason string and one nested block of five string
 * fields, among them a city code and the engine and class entries. Unlike the sibling types with
 * an error object, the status sits directly in top-level fields. Every getter and setter passes
 * values straight through, and the nested block is null until set.
 */
package com.lordator.epark.entity.Newpark;

/**
 * 车牌所属城市
 */
public class Irregularities_CitysData {

    /**
     * Reads 0 while unset, since int fields default to zero, so a zero here cannot tell an
     * explicit zero from a missing value.
     */
    private int error_code;
    private String reason;
    private ResultBean result;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private String city_code;
        private String engine;
        private String engineno;
        private String classa;
        private String classno;

        public String getCity_code() {
            return city_code;
        }

        public void setCity_code(String city_code) {
            this.city_code = city_code;
        }

        public String getEngine() {
            return engine;
        }

        public void setEngine(String engine) {
            this.engine = engine;
        }

        public String getEngineno() {
            return engineno;
        }

        public void setEngineno(String engineno) {
            this.engineno = engineno;
        }

        public String getClassa() {
            return classa;
        }

        public void setClassa(String classa) {
            this.classa = classa;
        }

        public String getClassno() {
            return classno;
        }

        public void setClassno(String classno) {
            this.classno = classno;
        }
    }
}
