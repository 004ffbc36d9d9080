package com.bellevik.ui;

public final class R {
}
