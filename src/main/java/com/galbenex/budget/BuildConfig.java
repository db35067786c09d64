package com.galbenex.budget;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
