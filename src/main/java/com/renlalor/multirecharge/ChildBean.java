/*
 * Holds six text fields of one account, each with a getter and setter that store and return the
 * value unchanged, with no checking or conversion.
 */
package com.renlalor.multirecharge;

/**
 * Plain holder for one account of the downline tree. Every field stays null until set.
 */
public class ChildBean {
    private String userId;
    private String userName;
    private String firstName;
    private String lastName;
    private String mobileNo;
    /**
     * The balance is kept as a String, not a number, so parsing or summing it is left to the code
     * that reads it.
     */
    private String balance;

    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public String getUserName() {
        return userName;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }
    public String getFirstName() {
        return firstName;
    }
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }
    public String getLastName() {
        return lastName;
    }
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
    public String getMobileNo() {
        return mobileNo;
    }
    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }
    public String getBalance() {
        return balance;
    }
    public void setBalance(String balance) {
        this.balance = balance;
    }
}
