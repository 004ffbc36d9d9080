package com.bellevik.ultari.subdata;

/** One picked file, by its path. */
public class Keyword {
    private final String text;

    public Keyword(String text) {
        this.text = text;
    }

    public String getText() { return text; }
}
