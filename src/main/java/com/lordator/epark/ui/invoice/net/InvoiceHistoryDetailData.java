/*
 * Holds the details of one issued invoice for the invoice history: buyer name, tax code, address,
 * bank, account, telephone and notification email, plus invoice number, issue date, status,
 * remark, total including tax and a reissue flag. It extends Data and adds only these fields with
 * matching getters and setters. No setter checks or converts its input, and no value is derived
 * from another.
 */
package com.lordator.epark.ui.invoice.net;

import com.lordator.epark.entity.Data;

public class InvoiceHistoryDetailData extends Data {

    private String remark;
    /**
     * Status is plain text; this class defines no set of allowed values.
     */
    private String status;
    private String buyerTaxCode;
    /**
     * The issue date is kept as a string; nothing here parses it or checks its format.
     */
    private String issueDate;
    private String invoiceNo;
    private String buyerAddress;
    private String buyerName;
    /**
     * The tax-inclusive amount is the only numeric field and is stored as a double, unlike the
     * string fields around it.
     */
    private double totalPriceIncludingTax;
    private String buyerBank;
    /**
     * A plain boolean, so it reads false until setReIssueFlag(true) is called.
     */
    private boolean reIssueFlag;
    private String notifyEmail;
    private String buyerTelephone;
    private String buyerAccount;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBuyerTaxCode() {
        return buyerTaxCode;
    }

    public void setBuyerTaxCode(String buyerTaxCode) {
        this.buyerTaxCode = buyerTaxCode;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public String getBuyerAddress() {
        return buyerAddress;
    }

    public void setBuyerAddress(String buyerAddress) {
        this.buyerAddress = buyerAddress;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public double getTotalPriceIncludingTax() {
        return totalPriceIncludingTax;
    }

    public void setTotalPriceIncludingTax(double totalPriceIncludingTax) {
        this.totalPriceIncludingTax = totalPriceIncludingTax;
    }

    public String getBuyerBank() {
        return buyerBank;
    }

    public void setBuyerBank(String buyerBank) {
        this.buyerBank = buyerBank;
    }

    public boolean isReIssueFlag() {
        return reIssueFlag;
    }

    public void setReIssueFlag(boolean reIssueFlag) {
        this.reIssueFlag = reIssueFlag;
    }

    public String getNotifyEmail() {
        return notifyEmail;
    }

    public void setNotifyEmail(String notifyEmail) {
        this.notifyEmail = notifyEmail;
    }

    public String getBuyerTelephone() {
        return buyerTelephone;
    }

    public void setBuyerTelephone(String buyerTelephone) {
        this.buyerTelephone = buyerTelephone;
    }

    public String getBuyerAccount() {
        return buyerAccount;
    }

    public void setBuyerAccount(String buyerAccount) {
        this.buyerAccount = buyerAccount;
    }

    /**
     * Builds a one-line text of every field in declaration order, with string fields in single
     * quotes and the double and boolean fields unquoted; a null string field prints as null.
     */
    @Override
    public String toString() {
        return "InvoiceHistoryDetailData{" +
                "remark='" + remark + '\'' +
                ", status='" + status + '\'' +
                ", buyerTaxCode='" + buyerTaxCode + '\'' +
                ", issueDate='" + issueDate + '\'' +
                ", invoiceNo='" + invoiceNo + '\'' +
                ", buyerAddress='" + buyerAddress + '\'' +
                ", buyerName='" + buyerName + '\'' +
                ", totalPriceIncludingTax=" + totalPriceIncludingTax +
                ", buyerBank='" + buyerBank + '\'' +
                ", reIssueFlag=" + reIssueFlag +
                ", notifyEmail='" + notifyEmail + '\'' +
                ", buyerTelephone='" + buyerTelephone + '\'' +
                ", buyerAccount='" + buyerAccount + '\'' +
                '}';
    }
}
