package com.bellevik.ultari.subdata;

/** One one-touch short number: the short number, a name and the number it dials. */
public class CallEntry {
    public String shortNum;
    public String shortNumber;
    public String number;
    public String dialNumber;
    public String name;

    public CallEntry(String shortNum, String name, String number) {
        this.shortNum = shortNum;
        this.shortNumber = shortNum;
        this.number = number;
        this.dialNumber = number;
        this.name = name;
    }
}
