/*
 * Holds a query result: the usual error block with a numeric code and two message strings, plus a
 * data block with one string and a list of records. Each record keeps six fields, all typed as
 * strings, including amount-like and point-like entries, so any arithmetic needs parsing first.
 * The getters and setters only pass values through. Data, its list and each string stay null until
 * set.
 */
package com.lordator.epark.entity.Newpark;

import java.util.List;

/**
 * 违章查询结果
 */
public class Irregularities_QueryResultsData {

    private ErrorBean error;
    private DataBean data;

    public ErrorBean getError() {
        return error;
    }

    public void setError(ErrorBean error) {
        this.error = error;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class ErrorBean {

        private int returnCode;
        private String returnMessage;
        private String returnUserMessage;

        public int getReturnCode() {
            return returnCode;
        }

        public void setReturnCode(int returnCode) {
            this.returnCode = returnCode;
        }

        public String getReturnMessage() {
            return returnMessage;
        }

        public void setReturnMessage(String returnMessage) {
            this.returnMessage = returnMessage;
        }

        public String getReturnUserMessage() {
            return returnUserMessage;
        }

        public void setReturnUserMessage(String returnUserMessage) {
            this.returnUserMessage = returnUserMessage;
        }
    }

    public static class DataBean {

        private String hphm;
        /**
         * Returned as the same reference, so edits made through getLists change this object; a
         * list that was never set stays null rather than empty.
         */
        private List<ListsBean> lists;

        public String getHphm() {
            return hphm;
        }

        public void setHphm(String hphm) {
            this.hphm = hphm;
        }

        public List<ListsBean> getLists() {
            return lists;
        }

        public void setLists(List<ListsBean> lists) {
            this.lists = lists;
        }
    }

    public static class ListsBean {

        private String date;
        private String area;
        private String act;
        /**
         * Kept as a string, not a number; summing amounts across records means parsing each one
         * and handling null or non-numeric text, since nothing here ensures a valid number.
         */
        private String money;
        private String fen;
        /**
         * A string flag; testing it with == compares references, so equals is needed to compare
         * its text.
         */
        private String handled;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getAct() {
            return act;
        }

        public void setAct(String act) {
            this.act = act;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getFen() {
            return fen;
        }

        public void setFen(String fen) {
            this.fen = fen;
        }

        public String getHandled() {
            return handled;
        }

        public void setHandled(String handled) {
            this.handled = handled;
        }
    }
}
