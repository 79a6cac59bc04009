/*
 * Data bean for one past invoice. It holds the id, name, issue date, tax-inclusive total, invoice
 * type, status, a re-push flag and the order type. Every accessor only reads or writes its field
 * and does no checks or conversion.
 */
package com.lordator.epark.ui.invoice.net;

import com.lordator.epark.entity.Data;

/**
 * 历史发票
 */
public class InvoiceHistoryData extends Data {

    private int id;
    private String name;
    /**
     * The date is kept as a string, exactly as it is set, and is never parsed here.
     */
    private String issueDate;//开票时间
    /**
     * The amount is a double, so sums of several invoices can show floating-point rounding.
     */
    private double totalPriceIncluding;//价税合计
    private String invoiceMaterial;//发票类型
    private String status;//发票状态
    /**
     * Accessors are isRePushFlag/setRePushFlag, so a bean-property mapper sees this as
     * "rePushFlag".
     */
    private boolean rePushFlag;//能否重新推送
    /**
     * Stored unchecked, so values other than 1 and 2 are accepted.
     */
    private int orderType;//1 停车发票 2 月卡发票

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public double getTotalPriceIncluding() {
        return totalPriceIncluding;
    }

    public void setTotalPriceIncluding(double totalPriceIncluding) {
        this.totalPriceIncluding = totalPriceIncluding;
    }

    public String getInvoiceMaterial() {
        return invoiceMaterial;
    }

    public void setInvoiceMaterial(String invoiceMaterial) {
        this.invoiceMaterial = invoiceMaterial;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isRePushFlag() {
        return rePushFlag;
    }

    public void setRePushFlag(boolean rePushFlag) {
        this.rePushFlag = rePushFlag;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }
}
