/*
 * Plain holder for one commission entry: five text fields with getters and setters that store
 * values exactly as given, with no checks, so null or empty values pass straight through.
 */
package com.renlalor.multirecharge;

public class ModelClassCommsimple {

    private String RechargeType;
    private String ServiceName;
    private String CommissionType;
    /**
     * Commission and SurCharge are kept as text, so any arithmetic on them must parse them first.
     */
    private String Commission;
    private String SurCharge;

    public String getRechargeType() {
        return RechargeType;
    }

    public void setRechargeType(String rechargeType) {
        RechargeType = rechargeType;
    }

    public String getServiceName() {
        return ServiceName;
    }

    public void setServiceName(String serviceName) {
        ServiceName = serviceName;
    }

    public String getCommissionType() {
        return CommissionType;
    }

    public void setCommissionType(String commissionType) {
        CommissionType = commissionType;
    }

    public String getCommission() {
        return Commission;
    }

    public void setCommission(String commission) {
        Commission = commission;
    }

    public String getSurCharge() {
        return SurCharge;
    }

    public void setSurCharge(String surCharge) {
        SurCharge = surCharge;
    }
}
