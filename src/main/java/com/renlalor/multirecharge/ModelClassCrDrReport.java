package com.renlalor.multirecharge;

/**
 * Plain holder for one row of the topup or downline report. Every field stays null until set.
 */
public class ModelClassCrDrReport {
    private String amount;
    private String currentAmount;
    private String remark;
    private String userName;
    private String rechargeId;
    private String creditTypeName;
    private String paymentTypeName;
    private String createdDate;
    private String crDrUserName;
    private String invoiceUrl;
    private String invoiceName;

    public String getAmount() {
        return amount;
    }
    public void setAmount(String amount) {
        this.amount = amount;
    }
    public String getCurrentAmount() {
        return currentAmount;
    }
    public void setCurrentAmount(String currentAmount) {
        this.currentAmount = currentAmount;
    }
    public String getRemark() {
        return remark;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
    public String getUserName() {
        return userName;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }
    public String getRechargeId() {
        return rechargeId;
    }
    public void setRechargeId(String rechargeId) {
        this.rechargeId = rechargeId;
    }
    public String getCreditTypeName() {
        return creditTypeName;
    }
    public void setCreditTypeName(String creditTypeName) {
        this.creditTypeName = creditTypeName;
    }
    public String getPaymentTypeName() {
        return paymentTypeName;
    }
    public void setPaymentTypeName(String paymentTypeName) {
        this.paymentTypeName = paymentTypeName;
    }
    public String getCreatedDate() {
        return createdDate;
    }
    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }
    public String getCrDrUserName() {
        return crDrUserName;
    }
    public void setCrDrUserName(String crDrUserName) {
        this.crDrUserName = crDrUserName;
    }
    public String getInvoiceUrl() {
        return invoiceUrl;
    }
    public void setInvoiceUrl(String invoiceUrl) {
        this.invoiceUrl = invoiceUrl;
    }
    public void setInvoiceName(String invoiceName) {
        this.invoiceName = invoiceName;
    }
}
