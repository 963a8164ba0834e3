/*
 * Carries one payment request with all thirteen fields as Strings, id and the amounts included, so
 * comparisons and arithmetic need the caller to parse them first. Every getter returns exactly
 * what its setter last stored and nothing ties one field to another.
 */
package com.renlalor.multirecharge;

/**
 * Plain holder for one payment request. Every field stays null until set.
 */
public class ModelClassPayreqlist {
    private String parentBankDetails;
    private String childBankName;
    private String childAccountNo;
    private String transferId;
    private String paymentType;
    /**
     * Independent of approveAmount: setting either leaves the other as it was, so a row can hold a
     * requested amount that differs from the approved one.
     */
    private String amount;
    private String approveAmount;
    private String remark;
    private String paymentStatus;
    /**
     * Stored as text with no link to amount or approveAmount; nothing here works it out from them.
     */
    private String outstanding;
    /**
     * Named createDate here but createdDate in ModelClassCrDr, so the getters differ too
     * (getCreateDate versus getCreatedDate) and code handling both row types must use each name.
     */
    private String createDate;
    /**
     * A String, not an int like FcmMessage's id, so matching two requests needs equals rather than
     * ==.
     */
    private String id;
    private String createdBy;

    public String getParentBankDetails() {
        return parentBankDetails;
    }
    public void setParentBankDetails(String parentBankDetails) {
        this.parentBankDetails = parentBankDetails;
    }
    public String getChildBankName() {
        return childBankName;
    }
    public void setChildBankName(String childBankName) {
        this.childBankName = childBankName;
    }
    public String getChildAccountNo() {
        return childAccountNo;
    }
    public void setChildAccountNo(String childAccountNo) {
        this.childAccountNo = childAccountNo;
    }
    public String getTransferId() {
        return transferId;
    }
    public void setTransferId(String transferId) {
        this.transferId = transferId;
    }
    public String getPaymentType() {
        return paymentType;
    }
    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }
    public String getAmount() {
        return amount;
    }
    public void setAmount(String amount) {
        this.amount = amount;
    }
    public String getApproveAmount() {
        return approveAmount;
    }
    public void setApproveAmount(String approveAmount) {
        this.approveAmount = approveAmount;
    }
    public String getRemark() {
        return remark;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
    public String getPaymentStatus() {
        return paymentStatus;
    }
    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }
    public String getOutstanding() {
        return outstanding;
    }
    public void setOutstanding(String outstanding) {
        this.outstanding = outstanding;
    }
    public String getCreateDate() {
        return createDate;
    }
    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getCreatedBy() {
        return createdBy;
    }
    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }
}
