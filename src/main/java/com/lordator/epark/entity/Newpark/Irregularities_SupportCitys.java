/*
 * Holds supported areas in a map keyed by string, each area carrying a province name and its
 * cities with code and requirement fields. Map keys and values pass through unchanged, and under
 * the Map contract a lookup for an absent key returns null. Gson's SerializedName annotation binds
 * the JSON key "class", a Java keyword, to the field classX. That is the only renamed field; every
 * other field relies on its own name.
 */
package com.lordator.epark.entity.Newpark;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * 支持违章查询的城市
 */
public class Irregularities_SupportCitys {

    private int error_code;
    private String reason;
    /**
     * The map is whatever object the setter is given, so iteration order depends on that map's
     * type and is not fixed by this class.
     */
    private Map<String, Result> result;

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

    public Map<String, Result> getResult() {
        return result;
    }

    public void setResult(Map<String, Result> result) {
        this.result = result;
    }

    public static class Result {

        private String province;
        private List<CitysBean> citys;

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public List<CitysBean> getCitys() {
            return citys;
        }

        public void setCitys(List<CitysBean> citys) {
            this.citys = citys;
        }
    }

    public static class CitysBean {

        private String abbr;
        private String city_code;
        private String engine;
        private String engineno;
        /**
         * Without this annotation the key could not become a field, because class is a reserved
         * word in Java; renaming classX means keeping the annotation on the new field.
         */
        @SerializedName("class")
        private String classX;
        private String classno;

        public String getAbbr() {
            return abbr;
        }

        public void setAbbr(String abbr) {
            this.abbr = abbr;
        }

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

        public String getClassX() {
            return classX;
        }

        public void setClassX(String classX) {
            this.classX = classX;
        }

        public String getClassno() {
            return classno;
        }

        public void setClassno(String classno) {
            this.classno = classno;
        }
    }
}
