package com.renlalor.multirecharge;

/**
 * Plain holder for one row of the topup or downline report: a credit or debit list row with the
 * other party's name and the invoice. Every field stays null until set.
 */
public class ModelClassCrDrReport extends ModelClassCrDr {
    private String crDrUserName;
    private String invoiceUrl;
    private String invoiceName;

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
