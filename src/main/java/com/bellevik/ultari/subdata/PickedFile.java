package com.bellevik.ultari.subdata;

/** One picked file, by its path. */
public class PickedFile implements java.io.Serializable {
    private final String path;

    public PickedFile(String path) {
        this.path = path;
    }

    public String getPath() { return path; }
}
