/*
 * An immutable record of one call: number, date and time, duration and type, all strings set once
 * by the constructor.
 */
package com.bellevik.ultari.subdata;

/** One row of the messenger's call log. */
public class CallRecord {
    private String phoneNumber;
    private String dateTime;
    private String duration;
    private String type;

    public CallRecord(String phoneNumber, String dateTime, String duration, String type) {
        this.phoneNumber = phoneNumber;
        this.dateTime = dateTime;
        this.duration = duration;
        this.type = type;
    }

    public String getPhoneNumber() { return phoneNumber; }
    /**
     * getNumber and getPhoneNumber return the same field, and so do getDate and getDateTime below.
     */
    public String getNumber() { return phoneNumber; }
    public String getDateTime() { return dateTime; }
    public String getDate() { return dateTime; }
    public String getDuration() { return duration; }
    public String getType() { return type; }
}
