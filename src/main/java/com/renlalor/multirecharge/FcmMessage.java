/*
 * Carries one stored push message. Its five fields match, by name and meaning, the columns of
 * tbl_gcm_message that MySQLiteHelper creates: id, date_time, message, title and sender.
 */
package com.renlalor.multirecharge;

/**
 * Plain holder for one stored push message. Every field stays unset until set.
 */
public class FcmMessage {
    /**
     * Being an int, id reads 0 until setId is called, while each String field reads null, so a row
     * that was never stored looks like id 0.
     */
    private int id;
    private String dateTime;
    private String message;
    private String title;
    private String sender;

    public void setId(int id) {
        this.id = id;
    }
    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setSender(String sender) {
        this.sender = sender;
    }

    public int getId() {
        return id;
    }
    public String getDateTime() {
        return dateTime;
    }
    public String getMessage() {
        return message;
    }
    public String getTitle() {
        return title;
    }
    public String getSender() {
        return sender;
    }
}
