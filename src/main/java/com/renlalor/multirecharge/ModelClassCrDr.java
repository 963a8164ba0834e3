/*
 * Carries one credit or debit list row with every value held as text, amounts and dates included,
 * so any parsing, sums or date handling falls to the caller. ModelClassCrDrReport extends it and
 * adds the other party's name and the invoice, reusing all nine fields and accessors here.
 */
package com.renlalor.multirecharge;

/**
 * Plain holder for one row of the credit or debit list. Every field stays null until set.
 */
public class ModelClassCrDr {
    /**
     * Kept as the text it was set with; nothing here checks that it parses as a number.
     */
    private String amount;
    private String currentAmount;
    private String remark;
    /**
     * Separate from creditDebitUserName and from the subclass's crDrUserName; setting one leaves
     * the others unchanged, so callers must fill the one their screen reads.
     */
    private String userName;
    private String rechargeId;
    private String creditTypeName;
    private String paymentTypeName;
    /**
     * Text only, in whatever format the setter received, so sorting or comparing rows by it
     * compares strings, not dates.
     */
    private String createdDate;
    private String creditDebitUserName;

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
    public String getCreditDebitUserName() {
        return creditDebitUserName;
    }
    public void setCreditDebitUserName(String creditDebitUserName) {
        this.creditDebitUserName = creditDebitUserName;
    }
}
