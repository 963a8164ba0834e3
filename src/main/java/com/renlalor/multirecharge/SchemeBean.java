/*
 * Holds three string values, each with a getter and setter, and does no parsing, validation or
 * defaulting, so any unset field reads as null.
 */
package com.renlalor.multirecharge;

public class SchemeBean {
    private String sname;
    private String samount;
    private String soffer;

    public String getSname() {
        return sname;
    }
    public void setSname(String sname) {
        this.sname = sname;
    }
    public String getSamount() {
        return samount;
    }
    public void setSamount(String samount) {
        this.samount = samount;
    }
    public String getSoffer() {
        return soffer;
    }
    public void setSoffer(String soffer) {
        this.soffer = soffer;
    }
}
