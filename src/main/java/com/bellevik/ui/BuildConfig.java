package com.bellevik.ui;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
