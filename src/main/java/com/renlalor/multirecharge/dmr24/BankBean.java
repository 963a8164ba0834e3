package com.renlalor.multirecharge.dmr24;

/**
 * Plain holder for one bank of the money-transfer bank list. Every field stays null until set.
 */
public class BankBean {
    private String bankName;
    private String bankId;
    private String ifsc;

    public String getBankName() {
        return bankName;
    }
    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
    public void setBankId(String bankId) {
        this.bankId = bankId;
    }
    public String getIfsc() {
        return ifsc;
    }
    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }
}
