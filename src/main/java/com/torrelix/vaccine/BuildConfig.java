package com.torrelix.vaccine;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
