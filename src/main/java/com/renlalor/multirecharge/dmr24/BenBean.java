/*
 * Carries one beneficiary's details as seven strings, stored and returned exactly as given, with
 * no trimming, parsing or checks.
 */
package com.renlalor.multirecharge.dmr24;

/**
 * Plain holder for one beneficiary of a money-transfer sender. Every field stays null until set.
 */
public class BenBean {
    /**
     * The id is kept as text, so a numeric id keeps any leading zeros it was given.
     */
    private String id;
    private String benName;
    private String bankName;
    private String accountNumber;
    private String IFSC;
    /**
     * Kept as free text; this class enforces no set of allowed values.
     */
    private String verifyStatus;
    private String createdDate;

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getBenName() {
        return benName;
    }
    public void setBenName(String benName) {
        this.benName = benName;
    }
    public String getBankName() {
        return bankName;
    }
    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
    public String getAccountNumber() {
        return accountNumber;
    }
    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }
    public String getIFSC() {
        return IFSC;
    }
    public void setIFSC(String IFSC) {
        this.IFSC = IFSC;
    }
    public String getVerifyStatus() {
        return verifyStatus;
    }
    public void setVerifyStatus(String verifyStatus) {
        this.verifyStatus = verifyStatus;
    }
    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }
}
