/*
 * Carries the details of one money transfer as nineteen String fields with plain accessors, so
 * code that builds or shows a transfer can pass one object instead of many values. No method
 * checks or converts what it is given. Each setter stores the argument reference as it is, null or
 * empty included, and each getter hands back whatever was last stored. Nothing is shared between
 * instances, and no call order is needed.
 */
package com.renlalor.multirecharge.dmr24;

/**
 * Plain holder for one money transfer of a sender. Every field stays null until set.
 */
public class DMTTransBean {
    private String id;
    private String mobileNo;
    private String recipientId;
    private String recipient_mobile;
    private String recipient_name;
    private String accountno;
    private String bankName;
    private String ifsc;
    /**
     * Kept as text, so nothing here rejects a non-number such as an empty string; code that adds
     * or compares amounts must parse it and handle a failed parse itself.
     */
    private String amount;
    private String serviceName;
    private String MDSName;
    private String distName;
    private String createByUserName;
    /**
     * Text with no format imposed here; sorting these strings orders them by date only if every
     * writer uses the same zero-padded, largest-unit-first layout.
     */
    private String createdDate;
    private String rechargeId;
    private String transactionId;
    private String bankRefrenceNo;
    /**
     * Free text rather than a fixed set of values, so any comparison against a status word depends
     * on the exact spelling and case the writer stored.
     */
    private String transactionStatus;
    private String receiptId;

    public void setId(String id) {
        this.id = id;
    }
    public String getMobileNo() {
        return mobileNo;
    }
    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }
    public void setRecipientId(String recipientId) {
        this.recipientId = recipientId;
    }
    public String getRecipient_mobile() {
        return recipient_mobile;
    }
    public void setRecipient_mobile(String recipient_mobile) {
        this.recipient_mobile = recipient_mobile;
    }
    public String getRecipient_name() {
        return recipient_name;
    }
    public void setRecipient_name(String recipient_name) {
        this.recipient_name = recipient_name;
    }
    public String getAccountno() {
        return accountno;
    }
    public void setAccountno(String accountno) {
        this.accountno = accountno;
    }
    public String getBankName() {
        return bankName;
    }
    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
    public String getIfsc() {
        return ifsc;
    }
    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }
    public String getAmount() {
        return amount;
    }
    public void setAmount(String amount) {
        this.amount = amount;
    }
    public String getServiceName() {
        return serviceName;
    }
    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
    public void setMDSName(String MDSName) {
        this.MDSName = MDSName;
    }
    public void setDistName(String distName) {
        this.distName = distName;
    }
    public void setCreateByUserName(String createByUserName) {
        this.createByUserName = createByUserName;
    }
    public String getCreatedDate() {
        return createdDate;
    }
    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }
    public String getRechargeId() {
        return rechargeId;
    }
    public void setRechargeId(String rechargeId) {
        this.rechargeId = rechargeId;
    }
    public String getTransactionId() {
        return transactionId;
    }
    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
    public String getBankRefrenceNo() {
        return bankRefrenceNo;
    }
    public void setBankRefrenceNo(String bankRefrenceNo) {
        this.bankRefrenceNo = bankRefrenceNo;
    }
    public String getTransactionStatus() {
        return transactionStatus;
    }
    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }
    public String getReceiptId() {
        return receiptId;
    }
    public void setReceiptId(String receiptId) {
        this.receiptId = receiptId;
    }
}
