package com.example.lastdrop;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
