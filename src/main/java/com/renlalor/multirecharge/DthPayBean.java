package com.renlalor.multirecharge;

/**
 * Plain holder for one DTH operator of the booking form: its id and its name. Every field stays null until set.
 */
public class DthPayBean {
    private String dpid;
    private String dpname;

    public String getDpid() {
        return dpid;
    }
    public void setDpid(String dpid) {
        this.dpid = dpid;
    }
    public String getDpname() {
        return dpname;
    }
    public void setDpname(String dpname) {
        this.dpname = dpname;
    }
}
