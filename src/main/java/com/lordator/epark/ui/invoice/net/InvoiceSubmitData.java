/*
 * Data bean for one invoice title (header): its id, whether it belongs to a company or a person,
 * company name, tax number, address, telephone, bank and account, plus email, remark and a default
 * flag. Setters store their values unchanged, with no validation and no check tying the company
 * fields to the type.
 */
package com.lordator.epark.ui.invoice.net;

import com.lordator.epark.entity.Data;

/**
 * 发票抬头
 */
public class InvoiceSubmitData extends Data {

    /**
     * An int field defaults to 0, so an instance whose id was never set holds 0.
     */
    private int id;
    /**
     * Any int is accepted. Only 0 and 1 have the meanings noted here.
     */
    private int type;//0 单位 1 个人
    private String companyName;
    private String companyTaxNumber;
    private String companyAddress;
    private String companyTelephoneNumer;
    private String companyBank;
    private String companyBankNumber;
    private String email;
    private String remark;
    /**
     * The accessors are isDefault()/setDefault(). A bean-property mapper therefore sees the name
     * "default", while a field-based one sees "isDefault".
     */
    private boolean isDefault;//是否默认抬头

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyTaxNumber() {
        return companyTaxNumber;
    }

    public void setCompanyTaxNumber(String companyTaxNumber) {
        this.companyTaxNumber = companyTaxNumber;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getCompanyTelephoneNumer() {
        return companyTelephoneNumer;
    }

    public void setCompanyTelephoneNumer(String companyTelephoneNumer) {
        this.companyTelephoneNumer = companyTelephoneNumer;
    }

    public String getCompanyBank() {
        return companyBank;
    }

    public void setCompanyBank(String companyBank) {
        this.companyBank = companyBank;
    }

    public String getCompanyBankNumber() {
        return companyBankNumber;
    }

    public void setCompanyBankNumber(String companyBankNumber) {
        this.companyBankNumber = companyBankNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
