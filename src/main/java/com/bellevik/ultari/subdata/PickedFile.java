package com.bellevik.ultari.subdata;

/** One picked file, by its path. */
public class PickedFile {
    private final String path;

    public PickedFile(String path) {
        this.path = path;
    }

    public String getPath() { return path; }
}
