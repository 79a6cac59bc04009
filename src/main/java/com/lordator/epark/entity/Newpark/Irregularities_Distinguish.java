/*
 * Holds an integer code and a data block whose items list carries one string per item. Reading the
 * strings takes two null checks, one for data and one for its items list, and the list comes back
 * as the stored reference, not a copy.
 */
package com.lordator.epark.entity.Newpark;

import java.util.List;

/**
 * 行驶证识别结果
 */
public class Irregularities_Distinguish {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }
    }

    public static class ItemsBean {

        private String itemstring;

        public String getItemstring() {
            return itemstring;
        }

        public void setItemstring(String itemstring) {
            this.itemstring = itemstring;
        }
    }
}
